// Stand-in for the vivo push SDK (com.vivo.push), not served: called members only.
package com.vivo.push;

/** Receives the state of a push action; 0 means success. */
public interface IPushActionListener {
    void onStateChanged(int state);
}
