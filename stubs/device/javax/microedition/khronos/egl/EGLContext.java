// Stands in for the phone's EGL (javax.microedition.khronos.egl.EGLContext): Robolectric has no GPU and
// cannot shadow javax classes, so this class of the same name answers every EGL call without a display.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
	private static final EGL EGL = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(), new Class<?>[] { EGL10.class },
			(proxy, method, args) -> {
				if (method.getName().equals("eglChooseConfig")) ((int[]) args[4])[0] = 1;
				Class<?> type = method.getReturnType();
				return type == boolean.class ? Boolean.TRUE : type == int.class ? Integer.valueOf(0) : null;
			});

	public static EGL getEGL() {
		return EGL;
	}

	public abstract GL getGL();
}
