// Stand-in for the face-liveness SDK (native, not rebuilt): the listener the engine reports to.
package com.authenliveness.sdk;

public interface a_2 {
    void a(float value);

    void a(int tipCode);

    void a(Anti_SpoofingResult result);
}
