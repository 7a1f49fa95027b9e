// Stands in for the phone's native GL binding (com.google.android.gles_jni.GLImpl), which EGL10's
// constants build; the real one needs a native library that Robolectric does not have.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

public class GLImpl implements GL {
	public GLImpl() {
	}
}
