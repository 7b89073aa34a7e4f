// Stand-in for the face-liveness SDK (native, not rebuilt). It recognises no face: for each action of the
// list it tips the action on the first frame, and after FRAMES_PER_ACTION frames moves on; after the last
// action it reports 110 (passed) with gray photos made from the frames it saw.
package com.authenliveness.sdk;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceProductionIndustory {
    static final int FRAMES_PER_ACTION = 3;

    public static b_2 createFaceProduction(int type) {
        return new Engine();
    }

    static class Engine implements b_2 {
        private a_2 listener;
        private List actions = new ArrayList();
        private final Map<Bitmap, String> photos = new HashMap<Bitmap, String>();
        private int frames;
        private boolean running;

        public void registListener(a_2 listener) {
            this.listener = listener;
        }

        public void unRegistListener(a_2 listener) {
            this.listener = null;
        }

        public void init(Context context, FaceEngineIntiParams params) {
            actions = new ArrayList(params.actionList);
            photos.clear();
            frames = 0;
        }

        public void prepare(byte[] frame, int width, int height) {
            running = !actions.isEmpty();
        }

        public void startAction(byte[] frame, int width, int height) {
            if (!running || listener == null) {
                return;
            }
            if (frames == 0) {
                listener.a(((Integer) actions.get(0)).intValue());
            }
            photos.put(photo(frame, width, height), "action" + actions.get(0));
            if (++frames == FRAMES_PER_ACTION) {
                actions.remove(0);
                frames = 0;
                if (actions.isEmpty()) {
                    running = false;
                    listener.a(new Anti_SpoofingResult(110, new HashMap<Bitmap, String>(photos)));
                }
            }
        }

        // A quarter-size gray picture of the frame's luminance plane.
        private static Bitmap photo(byte[] frame, int width, int height) {
            int w = width / 4, h = height / 4;
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int lum = frame[y * 4 * width + x * 4] & 0xff;
                    pixels[y * w + x] = 0xff000000 | lum << 16 | lum << 8 | lum;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        }

        public void stop() {
            running = false;
        }

        public void destroy() {
            photos.clear();
        }
    }
}
