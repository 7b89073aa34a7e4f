// Stand-in for the face-liveness SDK (native, not rebuilt): the engine that checks the preview frames.
package com.authenliveness.sdk;

import android.content.Context;

public interface b_2 {
    void registListener(a_2 listener);

    void unRegistListener(a_2 listener);

    void init(Context context, FaceEngineIntiParams params);

    void prepare(byte[] frame, int width, int height);

    void startAction(byte[] frame, int width, int height);

    void stop();

    void destroy();
}
