/*
 * Opens an ARCore session for an activity and draws the camera feed on a GLSurfaceView.
 * ArSessionSurface checks availability, creates the session and installs a HelloArRenderer. It
 * then observes the activity's lifecycle to resume, pause and close the session. On the GL thread,
 * the renderer gives the session an external texture and passes it the display geometry. Each
 * frame it calls update(), which fills that texture, and draws the texture on a full-screen quad.
 */
package com.valledor.rtksurvey.activity.debug.ar

import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.ar.core.ArCoreApk
import com.google.ar.core.Coordinates2d
import com.google.ar.core.Session
import com.google.ar.core.exceptions.CameraNotAvailableException
import com.google.ar.core.exceptions.UnavailableException
import com.hjq.toast.Toaster
import com.valledor.rtksurvey.R
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * An ARCore session drawn on [surface] while [activity] lives. ARCore is asked whether the device
 * supports AR (again while it is still checking); the session is opened only where AR is supported
 * and installed, otherwise the screen says AR is not available and closes.
 */
class ArSessionSurface(private val activity: ComponentActivity, private val surface: GLSurfaceView) : DefaultLifecycleObserver {
    /**
     * Null until open succeeds, including while a transient check is retried; HelloArView shows no
     * menu then.
     */
    var session: Session? = null
        private set

    init {
        open()
    }

    private fun open() {
        val availability = ArCoreApk.getInstance().checkAvailability(activity)
        if (availability.isTransient) {
            // Retries every 200 ms on the main thread for as long as the check stays transient. A
            // finishing activity stops the retries.
            Handler(Looper.getMainLooper()).postDelayed({ if (!activity.isFinishing) open() }, 200)
            return
        }
        // Any result other than SUPPORTED_INSTALLED, or a failed construction, ends in the same
        // message and finish.
        val session = if (availability == ArCoreApk.Availability.SUPPORTED_INSTALLED) {
            try {
                Session(activity)
            } catch (e: UnavailableException) {
                null
            }
        } else null
        if (session == null) {
            Toaster.show(R.string.ar_not_available)
            activity.finish()
            return
        }
        this.session = session
        // Keeping the EGL context lets the texture already named to the session outlive a pause.
        surface.preserveEGLContextOnPause = true
        // GLSurfaceView takes the client version only before setRenderer, which starts the GL
        // thread.
        surface.setEGLContextClientVersion(2)
        // A lambda, so every onSurfaceChanged reads the current rotation.
        @Suppress("DEPRECATION")
        surface.setRenderer(HelloArRenderer(session) { activity.windowManager.defaultDisplay.rotation })
        // a resumed activity hands the observer onResume at once
        activity.lifecycle.addObserver(this)
    }

    /**
     * If session.resume() throws, surface.onResume() is not reached and only the message is shown.
     */
    override fun onResume(owner: LifecycleOwner) {
        try {
            session?.resume()
            surface.onResume()
        } catch (e: CameraNotAvailableException) {
            Toaster.show(R.string.ar_not_available)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        // The surface pauses first because GLSurfaceView.onPause waits for the GL thread, so no
        // update() runs on a paused session.
        surface.onPause()
        session?.pause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        session?.close()
    }
}

/** Updates the session each frame and draws the camera's picture over the whole surface. */
class HelloArRenderer(private val session: Session, private val displayRotation: () -> Int) : GLSurfaceView.Renderer {
    /**
     * Full-screen quad in normalized device coordinates, in triangle-strip order: bottom-left,
     * bottom-right, top-left, top-right.
     */
    private val quad = floats(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)
    /**
     * Filled by transformCoordinates2d with the texture coordinates for each quad corner, allowing
     * for rotation and cropping. It holds zeros until then.
     */
    private val texCoords = floats(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
    private var textureId = 0
    private var program = 0

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        // One texture on the external OES target, which is the kind ARCore writes camera images
        // into.
        textureId = IntArray(1).also { GLES20.glGenTextures(1, it, 0) }[0]
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        program = GLES20.glCreateProgram().also {
            GLES20.glAttachShader(it, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER))
            GLES20.glAttachShader(it, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER))
            GLES20.glLinkProgram(it)
        }
        session.setCameraTextureName(textureId)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        session.setDisplayGeometry(displayRotation(), width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // update() fills the camera texture and returns the latest frame. If the camera is
        // unavailable, the frame stays the cleared black.
        val frame = try {
            session.update()
        } catch (e: CameraNotAvailableException) {
            return
        }
        // Recomputed only after a geometry change, such as one from setDisplayGeometry. Otherwise
        // texCoords keep their previous values.
        if (frame.hasDisplayGeometryChanged()) {
            frame.transformCoordinates2d(Coordinates2d.OPENGL_NORMALIZED_DEVICE_COORDINATES, quad, Coordinates2d.TEXTURE_NORMALIZED, texCoords)
        }
        // no picture from the camera yet
        if (frame.timestamp == 0L) return
        GLES20.glUseProgram(program)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        val position = GLES20.glGetAttribLocation(program, "a_Position")
        val texCoord = GLES20.glGetAttribLocation(program, "a_TexCoord")
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad)
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords)
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glEnableVertexAttribArray(texCoord)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(position)
        GLES20.glDisableVertexAttribArray(texCoord)
    }

    private fun shader(type: Int, source: String) = GLES20.glCreateShader(type).also {
        GLES20.glShaderSource(it, source)
        GLES20.glCompileShader(it)
    }

    /**
     * A direct buffer in native order, so GL can read it. At 4 bytes per float, 8 values take 32
     * bytes, and position(0) makes GL read from the start.
     */
    private fun floats(vararg values: Float): FloatBuffer =
        ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply { put(values); position(0) }

    private companion object {
        const val VERTEX_SHADER = "attribute vec4 a_Position; attribute vec2 a_TexCoord; varying vec2 v_TexCoord;" +
            " void main() { gl_Position = a_Position; v_TexCoord = a_TexCoord; }"
        /**
         * The extension and samplerExternalOES are needed to sample an OES texture. u_Texture is
         * never set, so it reads unit 0, where the texture is bound.
         */
        const val FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float; varying vec2 v_TexCoord; uniform samplerExternalOES u_Texture;" +
            " void main() { gl_FragColor = texture2D(u_Texture, v_TexCoord); }"
    }
}
