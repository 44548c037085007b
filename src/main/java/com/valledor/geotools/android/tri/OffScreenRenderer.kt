/*
 * Rasterises triangle meshes offscreen into an image whose pixels encode each surface's height. It
 * uses OpenGL ES 3 on a dedicated handler thread, or GlesRaster in software when EGL can't start.
 * init posts a command that builds the EGL context, shaders, framebuffer, depth buffer, pixel
 * buffers and vertex buffers on that thread. It then blocks the caller until the thread reports
 * success or failure through initStatus. renderTriangles posts the upload, draw and pixel read as
 * one task and blocks on the same thread monitor until the task hands back the pixels; init must
 * come before renderTriangles, and close tears the GL objects down and stops the thread.
 */
package com.valledor.geotools.android.tri

import android.opengl.EGL14
import android.opengl.EGLExt
import android.opengl.GLES20.*
import android.opengl.GLES30.GL_MAP_READ_BIT
import android.opengl.GLES30.GL_PIXEL_PACK_BUFFER
import android.opengl.GLES30.GL_STATIC_READ
import android.opengl.GLES30.glMapBufferRange
import android.opengl.GLES30.glUnmapBuffer
import android.opengl.Matrix
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import geotools_tri.GlesRaster
import java.io.Closeable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.ShortBuffer
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLDisplay
import javax.microedition.khronos.egl.EGLSurface

class OffScreenRenderer : Closeable {

    companion object {
        /**
         * Attribute location of vPosition, matching layout(location = 0) in the vertex shader.
         */
        private const val VERTEX_POS_INDX = 0
        /**
         * what values of the messages that runnerCommandHandler handles.
         */
        private const val COMMAND_QUIT = 1
        private const val COMMAND_INIT = 2
    }

    private lateinit var egl: EGL10
    private lateinit var display: EGLDisplay
    private lateinit var surface: EGLSurface
    private lateinit var eglContext: EGLContext

    private var programObject: Int = 0
    private var texWidth: Int = 0
    private var texHeight: Int = 0
    /**
     * Byte size of each PBO: width × height × 4.
     */
    private var imgBufferSize: Int = 0
    /**
     * Index into pboIds of the buffer that receives the next pixel read; it alternates 0, 1, 0,
     * ...
     */
    private var currentPbo: Int = 0

    /**
     * Location of u_mvpMatrix in the linked program, looked up once in initShaders.
     */
    private var sceneMvpLoc: Int = 0
    /**
     * Column-major 4×4 matrix as android.opengl.Matrix uses it; set to identity at init and
     * overwritten by the orthographic projection on every render.
     */
    private val mvpMatrix = FloatArray(16)
    /**
     * Started at construction; its monitor is also the lock that init and renderTriangles wait on
     * and that the handler thread notifies.
     */
    private val threadRunner = HandlerThread("OffscreenRenderer_Thread").apply {
        this.start()
    }
    /**
     * 0 while an init is pending, 1 after GL setup succeeded, -1 after it failed; written on the
     * handler thread and polled under threadRunner's lock.
     */
    private var initStatus = 0

    /** Set when EGL can't start (no GPU, as on a JVM): the triangles are then rasterised in software. */
    private var softwareRender = false
    /**
     * Two pixel pack buffers, each imgBufferSize bytes.
     */
    private val pboIds = IntArray(2)
    /**
     * [0] holds the vertex positions and [1] the triangle indices, both uploaded again on each
     * render.
     */
    private val vboIds = IntArray(2)
    private val fboId = IntArray(1)
    private val textureId = IntArray(1)
    private val depthId = IntArray(1)

    data class Bound(
        val left: Float,
        val right: Float,
        val top: Float,
        val bottom: Float
    )

    /**
     * Runs on threadRunner; the lambda returns true to mark each message as handled.
     */
    private val runnerCommandHandler = Handler(threadRunner.looper) { msg ->
        when (msg.what) {
            COMMAND_QUIT -> {
                // In software mode EGL may never have been set up, so the lateinit EGL fields are
                // left untouched.
                if (!softwareRender) destroyEGL()
            }

            COMMAND_INIT -> {
                // An EGL that can't load (no GPU library, as on a JVM) counts as a failed init.
                initStatus = if (runCatching { initEGLandResources(
                        msg.arg1, msg.arg2
                    ) }.getOrDefault(false)
                ) {
                    1
                } else {
                    -1
                }
                // notifyAll must be called while holding threadRunner's monitor; it wakes the
                // caller blocked in init.
                synchronized(threadRunner) {
                    (threadRunner as Object).notifyAll()
                }
            }
        }
        true
    }

    /**
     * Deletes the GL objects while the context is still current, then detaches the context from
     * this thread before destroying it and terminating the display.
     */
    private fun destroyEGL() {
        releaseGLResources()
        egl.eglMakeCurrent(
            display,
            EGL10.EGL_NO_SURFACE,
            EGL10.EGL_NO_SURFACE,
            EGL10.EGL_NO_CONTEXT
        )
        egl.eglDestroyContext(
            display, eglContext
        )
        egl.eglTerminate(display)
    }


    /**
     * Packs v_z into 24 bits: red holds the low byte, then green, then blue the high byte. For z =
     * 0, v_z = 100000: iR = 100000 % 256 = 160, m1 = 390, iG = 134 and iB = 1, so the pixel is
     * (160, 134, 1, 255). 1·65536 + 134·256 + 160 gives back 100000. Alpha is always 1.0 for drawn
     * fragments.
     */
    private fun getFragmentShaderString(): String {
        return "#version 300 es\n" +
                "precision highp float;\n" +
                "smooth in float v_z;\n" +
                "out vec4 fragColor;\n" +
                "void main() {\n" +
                "   int iR = int(v_z) % 256;\n" +
                "   int m1 = int(v_z / 256.);\n" +
                "   int iG = m1 % 256;\n" +
                "   int iB = m1 / 256;\n" +
                "   float r = float(iR) / 255.;\n" +
                "   float g = float(iG) / 255.;\n" +
                "   float b = float(iB) / 255.;\n" +
                "   fragColor = vec4(r, g, b, 1.0);\n" +
                "}"
    }

    /**
     * Shifts z by 1000 and scales it by 100, so heights are kept in steps of 0.01. v_z is
     * interpolated across each triangle, and the 24 bits of the fragment shader hold v_z up to
     * 16777215, that is z up to 166772.15.
     */
    private fun getVertexShaderString(): String {
        return "#version 300 es\n" +
                "uniform mat4 u_mvpMatrix;\n" +
                "layout(location = 0) in vec4 vPosition;\n" +
                "smooth out float v_z;\n" +
                "void main() {\n" +
                "   gl_Position = u_mvpMatrix * vPosition;\n" +
                "   v_z = (vPosition.z + 1000.) * 100.;\n" +
                "}"
    }

    /**
     * Sets up the EGL display, a pbuffer surface and an ES 3 context, and makes them current on
     * the calling thread, which is always threadRunner here.
     */
    private fun initEGL(): Boolean {
        egl = EGLContext.getEGL() as EGL10
        display = egl.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        val version = IntArray(2)
        if (!egl.eglInitialize(display, version)) {
            return false
        }
        // Minimum sizes for the config; drawing actually goes to the FBO's RGBA8 texture and
        // 16-bit depth buffer, so the 565 colour of the config does not limit the output.
        val attribList = intArrayOf(
            EGL10.EGL_RED_SIZE, 5,
            EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
            EGL10.EGL_DEPTH_SIZE, 8,
            EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
            EGL10.EGL_RENDERABLE_TYPE, EGLExt.EGL_OPENGL_ES3_BIT_KHR,
            EGL10.EGL_NONE
        )
        val numConfigs = IntArray(1)
        // This first call only counts the matching configs, so the array in the second call can be
        // sized to fit; the first match is then used.
        egl.eglChooseConfig(display, attribList, null, 0, numConfigs)
        val configSize = numConfigs[0]
        if (configSize <= 0) {
            return false
        }
        val configs = arrayOfNulls<EGLConfig>(configSize)
        egl.eglChooseConfig(
            display, attribList, configs, configSize,
            numConfigs
        )
        // The pbuffer takes only its own attributes; drawing goes to the FBO, so its default
        // 0x0 size is enough.
        surface = egl.eglCreatePbufferSurface(
            display, configs[0],
            intArrayOf(EGL10.EGL_NONE)
        )
        // Asks for a version 3 context, as the #version 300 es shaders need.
        val attrib_list = intArrayOf(
            0x3098,  //Requested version
            3,
            EGL10.EGL_NONE
        )
        eglContext = egl.eglCreateContext(
            display, configs[0],
            EGL10.EGL_NO_CONTEXT, attrib_list
        )
        // False when the context could not be created or made current with the surface.
        return eglContext != EGL10.EGL_NO_CONTEXT && egl.eglMakeCurrent(
            display, surface, surface,
            eglContext
        )
    }


    /**
     * Stops at the first failing step; the handler turns false, or any exception thrown, into
     * initStatus -1.
     */
    private fun initEGLandResources(
        width: Int,
        height: Int
    ): Boolean {
        if (!initEGL())
            return false
        if (!initGLResources(width, height))
            return false
        return true
    }


    /**
     * Builds a framebuffer whose colour target is a width×height RGBA8 texture. Completeness is
     * checked only after the depth buffer is attached, and the FBO is unbound again so that later
     * draws bind it explicitly.
     */
    private fun initFBO(
        width: Int,
        height: Int
    ): Boolean {
        texWidth = width
        texHeight = height
        glGenTextures(textureId.size, textureId, 0)
        glBindTexture(GL_TEXTURE_2D, textureId[0])
        glTexParameteri(
            GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER,
            GL_LINEAR
        )
        glTexParameteri(
            GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER,
            GL_LINEAR
        )
        glTexParameteri(
            GL_TEXTURE_2D, GL_TEXTURE_WRAP_S,
            GL_CLAMP_TO_EDGE
        )
        glTexParameteri(
            GL_TEXTURE_2D, GL_TEXTURE_WRAP_T,
            GL_CLAMP_TO_EDGE
        )
        glBindTexture(GL_TEXTURE_2D, 0)
        glGenFramebuffers(fboId.size, fboId, 0)
        glBindFramebuffer(GL_FRAMEBUFFER, fboId[0])
        glBindTexture(GL_TEXTURE_2D, textureId[0])
        glFramebufferTexture2D(
            GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0,
            GL_TEXTURE_2D, textureId[0], 0
        )
        // Texture storage is allocated with no initial data; every render clears it first.
        glTexImage2D(
            GL_TEXTURE_2D, 0, GL_RGBA, texWidth,
            texHeight, 0, GL_RGBA,
            GL_UNSIGNED_BYTE, null
        )
        // A depth buffer, so that the depth test keeps the nearest (highest) surface where
        // triangles overlap.
        glGenRenderbuffers(depthId.size, depthId, 0)
        glBindRenderbuffer(GL_RENDERBUFFER, depthId[0])
        glRenderbufferStorage(GL_RENDERBUFFER, GL_DEPTH_COMPONENT16, texWidth, texHeight)
        glFramebufferRenderbuffer(GL_FRAMEBUFFER, GL_DEPTH_ATTACHMENT, GL_RENDERBUFFER, depthId[0])
        val status = glCheckFramebufferStatus(
            GL_FRAMEBUFFER
        )
        if (status != GL_FRAMEBUFFER_COMPLETE) {
            return false
        }
        // unbind FBO
        glBindTexture(GL_TEXTURE_2D, 0)
        glBindFramebuffer(GL_FRAMEBUFFER, 0)
        return true
    }


    /**
     * Order matters: the program must exist before its uniform is looked up, and the PBO size
     * comes from the same width and height as the FBO at 4 bytes per pixel, e.g. 256×256 gives
     * 262144 bytes.
     */
    private fun initGLResources(width: Int, height: Int): Boolean {
        if (!initShaders()) {
            return false
        }
        if (!initFBO(width, height)) {
            return false
        }
        initPBOs(width * height * 4)
        initVBOs()
        Matrix.setIdentityM(mvpMatrix, 0)
        // Background alpha is 0 while drawn fragments get alpha 1, so a read pixel's top byte
        // tells covered (0xFF) from empty; an empty pixel reads back as 0x00FFFFFF.
        glClearColor(1.0f, 1.0f, 1.0f, 0.0f)
        glEnable(GL_DEPTH_TEST)
        return true
    }


    /**
     * Allocates both pixel pack buffers at the same size with no data; they only receive pixels
     * read back from the FBO.
     */
    private fun initPBOs(bufferSize: Int): Boolean {
        imgBufferSize = bufferSize
        currentPbo = 0
        glGenBuffers(pboIds.size, pboIds, 0)
        glBindBuffer(GL_PIXEL_PACK_BUFFER, pboIds[0])
        glBufferData(GL_PIXEL_PACK_BUFFER, imgBufferSize, null, GL_STATIC_READ)
        glBindBuffer(GL_PIXEL_PACK_BUFFER, pboIds[1])
        glBufferData(GL_PIXEL_PACK_BUFFER, imgBufferSize, null, GL_STATIC_READ)
        glBindBuffer(GL_PIXEL_PACK_BUFFER, 0)
        return true
    }


    /**
     * Shaders are attached even when loadShader returned 0; only program creation and the link
     * status decide the result, and a program that fails to link is deleted.
     */
    private fun initShaders(): Boolean {
        val vertexShader = loadShader(
            GL_VERTEX_SHADER,
            getVertexShaderString()
        )
        val fragmentShader = loadShader(
            GL_FRAGMENT_SHADER,
            getFragmentShaderString()
        )
        // Create the program object
        programObject = glCreateProgram()
        if (programObject == 0) {
            return false
        }
        glAttachShader(programObject, vertexShader)
        glAttachShader(programObject, fragmentShader)
        // Link the program
        glLinkProgram(programObject)
        // Check the link status
        val linkStatus = IntArray(1)
        glGetProgramiv(
            programObject, GL_LINK_STATUS,
            linkStatus, 0
        )
        if (linkStatus[0] == 0) {
            glGetProgramInfoLog(programObject)
            glDeleteProgram(programObject)
            return false
        }
        sceneMvpLoc = glGetUniformLocation(
            programObject,
            "u_mvpMatrix"
        )
        return true
    }


    /**
     * Only reserves the two buffer names; renderTrianglesToFBO fills them.
     */
    private fun initVBOs(): Boolean {
        glGenBuffers(vboIds.size, vboIds, 0)
        return true
    }


    /**
     * Returns the shader name, or 0 when the shader can't be created or doesn't compile; a shader
     * that fails to compile is deleted first.
     */
    private fun loadShader(
        type: Int,
        shaderCode: String
    ): Int {
        // Create the shader object
        val shader = glCreateShader(type)
        if (shader == 0) {
            return 0
        }
        // Load the shader source
        glShaderSource(shader, shaderCode)
        // Compile the shader
        glCompileShader(shader)
        // Check the compile status
        val compiled = IntArray(1)
        glGetShaderiv(shader, GL_COMPILE_STATUS, compiled, 0)
        if (compiled[0] == 0) {
            glGetShaderInfoLog(shader)
            glDeleteShader(shader)
            return 0
        }
        return shader
    }

    /**
     * Reads the FBO through the current PBO and returns one int per pixel, starting from the
     * bottom-left pixel as GL orders rows. Bytes R, G, B, A read little-endian give ints
     * 0xAABBGGRR, so the low 24 bits are the v_z that the fragment shader packed.
     */
    private fun readRGBAPixelsFromFBO(): IntArray {
        glBindFramebuffer(GL_FRAMEBUFFER, fboId[0])
        glBindBuffer(GL_PIXEL_PACK_BUFFER, pboIds[currentPbo])
        trilibs.glReadPixels(
            0,
            0,
            texWidth,
            texHeight,
            GL_RGBA,
            GL_UNSIGNED_BYTE
        )
        // The index moves on before mapping, but the mapped buffer is the one still bound, which
        // is the one just read into; currentPbo only picks which buffer takes the next read.
        currentPbo = (currentPbo + 1) % pboIds.size
        val mapedBuffer = glMapBufferRange(
            GL_PIXEL_PACK_BUFFER, 0, imgBufferSize,
            GL_MAP_READ_BIT
        ) as ByteBuffer
        // imgBufferSize / 4 equals width × height ints; the data is copied out before unmapping,
        // because the mapped memory is no longer valid after glUnmapBuffer.
        val imgData = IntArray(imgBufferSize / 4)
        mapedBuffer.order(ByteOrder.LITTLE_ENDIAN)
            .asIntBuffer().get(imgData)
        glUnmapBuffer(GL_PIXEL_PACK_BUFFER)
        glBindBuffer(GL_PIXEL_PACK_BUFFER, 0)
        glBindFramebuffer(GL_FRAMEBUFFER, 0)
        return imgData
    }


    /**
     * Needs the EGL context to be current; it is only called from destroyEGL on the handler
     * thread.
     */
    private fun releaseGLResources() {
        glDeleteProgram(programObject)
        glDeleteTextures(textureId.size, textureId, 0)
        glDeleteBuffers(vboIds.size, vboIds, 0)
        glDeleteFramebuffers(fboId.size, fboId, 0)
        glDeleteRenderbuffers(depthId.size, depthId, 0)
        glDeleteBuffers(pboIds.size, pboIds, 0)
    }


    /**
     * vVertices holds x, y and z for each vertex (a 12-byte stride), and indices holds three
     * entries per triangle. Indices are read as unsigned 16-bit values, so at most 65536 vertices
     * can be addressed, and values above 32767 appear negative in the ShortArray.
     */
    private fun renderTrianglesToFBO(bound: Bound, vVertices: FloatArray, indices: ShortArray) {

        // Bind the ArrayBuffer
        glBindBuffer(GL_ARRAY_BUFFER, vboIds[0])
        // Sizes are in bytes: 4 per float and 2 per short.
        glBufferData(
            GL_ARRAY_BUFFER,
            vVertices.size * 4,
            FloatBuffer.wrap(vVertices),
            GL_STATIC_DRAW
        )
        // Bind the ElementArrayBuffer
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, vboIds[1])
        glBufferData(
            GL_ELEMENT_ARRAY_BUFFER,
            indices.size * 2,
            ShortBuffer.wrap(indices),
            GL_STATIC_DRAW
        )
        // Use the FBO to draw
        glBindFramebuffer(GL_FRAMEBUFFER, fboId[0])
        glViewport(0, 0, texWidth, texHeight)
        // Both the colour and depth buffers are cleared, so nothing from the previous render
        // remains.
        glClear(GL_COLOR_BUFFER_BIT or GL_DEPTH_BUFFER_BIT)
        // Use the program object
        glUseProgram(programObject)

        // Load the orthographic projection of the bound as MVP matrix
        Matrix.orthoM(
            mvpMatrix, 0, bound.left, bound.right, bound.bottom, bound.top,
            -5000f, 5000f
        )
        // The projection maps x from left to right and y from bottom to top onto the viewport and
        // keeps z in [-5000, 5000]. z = 5000 lands nearest, so under the default less-than depth
        // test a higher surface hides a lower one.
        glUniformMatrix4fv(sceneMvpLoc, 1, false, FloatBuffer.wrap(mvpMatrix))

        // Bind the vertex data
        glBindBuffer(GL_ARRAY_BUFFER, vboIds[0])
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, vboIds[1])
        glEnableVertexAttribArray(VERTEX_POS_INDX)
        glVertexAttribPointer(
            VERTEX_POS_INDX, 3, GL_FLOAT,
            false, 3 * 4, 0
        )
        // Draw the triangles
        glDrawElements(GL_TRIANGLES, indices.size, GL_UNSIGNED_SHORT, 0)
        // Unbinding afterwards leaves the default state that readRGBAPixelsFromFBO and the next
        // render start from.
        glDisableVertexAttribArray(VERTEX_POS_INDX)
        glBindBuffer(GL_ARRAY_BUFFER, 0)
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0)
        glBindFramebuffer(GL_FRAMEBUFFER, 0)
    }


    /**
     * QUIT is queued first, and quitSafely lets the looper handle every message already queued, so
     * the GL teardown runs before the thread ends; join waits at most 10 s.
     */
    override fun close() {
        runnerCommandHandler.sendEmptyMessage(COMMAND_QUIT)
        threadRunner.quitSafely()
        try {
            threadRunner.join(10000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    /**
     * init the resources for Trilibs
     */
    fun init(imageWidth: Int, imageHeight: Int): Boolean {
        // Reset before posting, so the wait below can't see the status of an earlier init.
        initStatus = 0
        val commandMsg = Message.obtain().apply {
            this.what = COMMAND_INIT
            this.arg1 = imageWidth
            this.arg2 = imageHeight
        }
        runnerCommandHandler.sendMessage(commandMsg)
        synchronized(threadRunner) {
            while (initStatus == 0) {
                try {
                    (threadRunner as Object).wait(10000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

            }
        }
        // GL setup failed, so later renders go to GlesRaster, which needs the size stored here.
        // Because the loop only ends on a non-zero status, the method returns true whenever it
        // returns.
        if (initStatus < 0) {
            softwareRender = true
            texWidth = imageWidth
            texHeight = imageHeight
        }
        return initStatus > 0 || softwareRender
    }

    /**
     * Render the [vVertices] into the off screen FBO, return the rgba encoded data bytes
     */
    fun renderTriangles(
        bound: Bound,
        vVertices: FloatArray,
        indices: ShortArray
    ): IntArray? {
        var result: IntArray?
            = null
        // The software path runs on the caller's thread and skips the handler entirely.
        if (softwareRender) {
            return GlesRaster.renderTriangles(bound.left, bound.right, bound.top, bound.bottom, texWidth, texHeight, vVertices, indices)
        }

        // Upload, draw and read run as one task on threadRunner, where the context is current; the
        // task publishes the pixels through result and then notifies.
        runnerCommandHandler.post {
            renderTrianglesToFBO(bound, vVertices, indices)
            result = readRGBAPixelsFromFBO()
            synchronized(threadRunner) {
                (threadRunner as Object).notifyAll()
            }
        }
        // result stays null until the render task sets it. The loop keeps waiting in 10 s steps,
        // so a notify that came before the wait or was meant for another call is not missed.
        synchronized(threadRunner) {
            while (result == null) {
                try {
                    (threadRunner as Object).wait(10000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
        return result
    }
}
