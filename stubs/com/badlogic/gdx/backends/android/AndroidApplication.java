// Stand-in for libGDX's Android backend (com.badlogic.gdx.backends.android.AndroidApplication). The real backend
// draws on a device's GL thread and loads Android-ABI native code; this one runs the listener on the main Looper,
// one frame every 16 ms (so Robolectric's clock drives the frames), with a GL20 that draws nothing, input from the
// game view's touch and key events, internal files from the Activity's assets, and gdx-backend-headless's mock audio.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.IntSet;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class AndroidApplication extends Activity implements Application {
    private static final int FRAME_MILLIS = 16;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Array<Runnable> runnables = new Array<>();
    private final Array<LifecycleListener> lifecycleListeners = new Array<>();
    private ApplicationListener listener;
    private ViewGraphics graphics;
    private ViewInput input;
    private Audio audio;
    private Files files;
    private ApplicationLogger logger = new LogcatLogger();
    private int logLevel = LOG_INFO;
    private boolean created;
    private boolean running;
    private long lastFrameMillis;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            graphics.deltaTime = (now - lastFrameMillis) / 1000f;
            lastFrameMillis = now;
            Runnable[] posted;
            synchronized (runnables) {
                posted = runnables.toArray(Runnable.class);
                runnables.clear();
            }
            for (Runnable runnable : posted) runnable.run();
            input.processEvents();
            listener.render();
            graphics.incrementFrameId();
            mainHandler.postDelayed(this, FRAME_MILLIS);
        }
    };

    /** Loads the natives, fills Gdx's fields and returns the game view; the listener starts once the view has its size. */
    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        // The config argument is never read, so none of its settings take effect, unlike libGDX's
        // Android backend, which builds its GL surface and input from them.
        GdxNativesLoader.load();
        Box2D.init();
        this.listener = listener;
        graphics = new ViewGraphics(getResources().getDisplayMetrics());
        input = new ViewInput();
        audio = new MockAudio();
        files = new AndroidFiles();
        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.input = input;
        Gdx.files = files;
        Gdx.audio = audio;
        Gdx.gl = graphics.getGL20();
        Gdx.gl20 = graphics.getGL20();
        return new GameView();
    }

    private void startFrames() {
        mainHandler.removeCallbacks(frame);
        if (!created || !running) return;
        lastFrameMillis = SystemClock.uptimeMillis();
        mainHandler.postDelayed(frame, FRAME_MILLIS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        running = true;
        if (created) {
            for (LifecycleListener lifecycleListener : lifecycleListeners()) lifecycleListener.resume();
            listener.resume();
        }
        startFrames();
    }

    @Override
    protected void onPause() {
        running = false;
        mainHandler.removeCallbacks(frame);
        if (created) {
            for (LifecycleListener lifecycleListener : lifecycleListeners()) lifecycleListener.pause();
            listener.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mainHandler.removeCallbacks(frame);
        if (created) {
            created = false;
            for (LifecycleListener lifecycleListener : lifecycleListeners()) lifecycleListener.dispose();
            listener.dispose();
        }
        super.onDestroy();
    }

    private LifecycleListener[] lifecycleListeners() {
        synchronized (lifecycleListeners) {
            return lifecycleListeners.toArray(LifecycleListener.class);
        }
    }

    @Override
    public ApplicationListener getApplicationListener() {
        return listener;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public Files getFiles() {
        return files;
    }

    /** The stand-in has no network, preferences or clipboard: null. */
    @Override
    public Net getNet() {
        // libGDX's Android backend instead returns working AndroidNet, AndroidPreferences and
        // AndroidClipboard objects from these three getters.
        return null;
    }

    @Override
    public Preferences getPreferences(String name) {
        return null;
    }

    @Override
    public Clipboard getClipboard() {
        return null;
    }

    @Override
    public void log(String tag, String message) {
        if (logLevel >= LOG_INFO) logger.log(tag, message);
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_INFO) logger.log(tag, message, exception);
    }

    @Override
    public void error(String tag, String message) {
        if (logLevel >= LOG_ERROR) logger.error(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_ERROR) logger.error(tag, message, exception);
    }

    @Override
    public void debug(String tag, String message) {
        if (logLevel >= LOG_DEBUG) logger.debug(tag, message);
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_DEBUG) logger.debug(tag, message, exception);
    }

    @Override
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public int getLogLevel() {
        return logLevel;
    }

    @Override
    public void setApplicationLogger(ApplicationLogger applicationLogger) {
        logger = applicationLogger;
    }

    @Override
    public ApplicationLogger getApplicationLogger() {
        return logger;
    }

    @Override
    public ApplicationType getType() {
        return ApplicationType.Android;
    }

    @Override
    public int getVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public long getJavaHeap() {
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    @Override
    public long getNativeHeap() {
        return Debug.getNativeHeapAllocatedSize();
    }

    /** Runs the runnable at the start of the next frame. */
    @Override
    public void postRunnable(Runnable runnable) {
        synchronized (runnables) {
            // No render is requested here, unlike libGDX, whose postRunnable also calls
            // Gdx.graphics.requestRendering(); frames here come every 16 ms regardless.
            runnables.add(runnable);
        }
    }

    @Override
    public void exit() {
        // Called on the main thread, runOnUiThread finishes the Activity at once, where libGDX
        // posts finish() to a Handler, so isFinishing() turns true within the same frame here.
        runOnUiThread(this::finish);
    }

    @Override
    public void addLifecycleListener(LifecycleListener lifecycleListener) {
        synchronized (lifecycleListeners) {
            lifecycleListeners.add(lifecycleListener);
        }
    }

    @Override
    public void removeLifecycleListener(LifecycleListener lifecycleListener) {
        synchronized (lifecycleListeners) {
            lifecycleListeners.removeValue(lifecycleListener, true);
        }
    }

    /** The game view: its size starts the listener, its touch and key events feed the input. */
    private final class GameView extends View {
        GameView() {
            super(AndroidApplication.this);
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            if (width == 0 || height == 0) return;
            graphics.width = width;
            graphics.height = height;
            if (!created) {
                created = true;
                listener.create();
                listener.resize(width, height);
                startFrames();
            } else {
                listener.resize(width, height);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            input.onTouch(event);
            return true;
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return input.onKey(true, keyCode) || super.onKeyDown(keyCode, event);
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            return input.onKey(false, keyCode) || super.onKeyUp(keyCode, event);
        }
    }

    /** The view's size, the frame's delta time, the display's density, and the GL20 stand-in. */
    private static final class ViewGraphics extends MockGraphics {
        private final GL20 gl = newGL20();
        private final DisplayMetrics metrics;
        int width;
        int height;
        float deltaTime;

        ViewGraphics(DisplayMetrics metrics) {
            this.metrics = metrics;
        }

        @Override
        public GL20 getGL20() {
            return gl;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public int getBackBufferWidth() {
            return width;
        }

        @Override
        public int getBackBufferHeight() {
            return height;
        }

        @Override
        public float getDeltaTime() {
            return deltaTime;
        }

        @Override
        public float getPpiX() {
            return metrics.xdpi;
        }

        @Override
        public float getPpiY() {
            return metrics.ydpi;
        }

        @Override
        public float getPpcX() {
            return metrics.xdpi / 2.54f;
        }

        @Override
        public float getPpcY() {
            return metrics.ydpi / 2.54f;
        }

        @Override
        public float getDensity() {
            return metrics.density;
        }
    }

    /**
     * A GL20 that draws nothing: it hands out ids (glGen*, glCreate*, glGet*Location), reports shaders compiled,
     * programs linked (with no active uniforms or attributes) and frame buffers complete, and returns 0, false or ""
     * elsewhere.
     */
    private static GL20 newGL20() {
        AtomicInteger ids = new AtomicInteger(1);
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> {
            String name = method.getName();
            Class<?> type = method.getReturnType();
            if (method.getDeclaringClass() == Object.class) {
                return name.equals("equals") ? proxy == args[0] : name.equals("hashCode") ? System.identityHashCode(proxy) : "GL20 stand-in";
            }
            if (type == int.class && (name.startsWith("glGen") || name.startsWith("glCreate") || name.endsWith("Location"))) {
                return ids.getAndIncrement();
            }
            if (name.startsWith("glGen") && args.length == 2 && args[1] instanceof IntBuffer) {
                IntBuffer buffer = (IntBuffer) args[1];
                for (int i = 0; i < (int) args[0]; i++) buffer.put(buffer.position() + i, ids.getAndIncrement());
                return null;
            }
            switch (name) {
                case "glCheckFramebufferStatus":
                    return GL20.GL_FRAMEBUFFER_COMPLETE;
                case "glGetShaderiv":
                case "glGetProgramiv":
                case "glGetIntegerv": {
                    IntBuffer buffer = (IntBuffer) args[args.length - 1];
                    buffer.put(buffer.position(), intValue(name, (int) args[args.length - 2]));
                    return null;
                }
                default:
                    return type == int.class ? 0 : type == boolean.class ? false : type == String.class ? "" : null;
            }
        });
    }

    private static int intValue(String name, int parameter) {
        if (name.equals("glGetShaderiv")) return parameter == GL20.GL_COMPILE_STATUS ? 1 : 0;
        if (name.equals("glGetProgramiv")) return parameter == GL20.GL_LINK_STATUS ? 1 : 0;
        switch (parameter) {
            case GL20.GL_MAX_TEXTURE_SIZE:
                return 4096;
            case GL20.GL_MAX_TEXTURE_IMAGE_UNITS:
            case GL20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS:
            case GL20.GL_MAX_VERTEX_ATTRIBS:
                return 16;
            default:
                return 0;
        }
    }

    /**
     * Touch and caught-key events from the game view, handed to the state and the InputProcessor at the start of the
     * next frame (so justTouched() is true for that one frame). Pointers are the MotionEvent's pointer ids.
     */
    private static final class ViewInput extends MockInput {
        private static final int MAX_POINTERS = 20;
        private static final int TOUCH_DOWN = 0, TOUCH_DRAGGED = 1, TOUCH_UP = 2, KEY_DOWN = 3, KEY_UP = 4;
        private final Array<int[]> events = new Array<>();
        private final int[] x = new int[MAX_POINTERS];
        private final int[] y = new int[MAX_POINTERS];
        private final boolean[] touched = new boolean[MAX_POINTERS];
        private final IntSet caughtKeys = new IntSet();
        private boolean justTouched;
        private InputProcessor processor;

        void onTouch(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    add(TOUCH_DOWN, event, event.getActionIndex());
                    break;
                case MotionEvent.ACTION_MOVE:
                    for (int i = 0; i < event.getPointerCount(); i++) add(TOUCH_DRAGGED, event, i);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                    add(TOUCH_UP, event, event.getActionIndex());
                    break;
            }
        }

        private void add(int kind, MotionEvent event, int index) {
            // The raw pointer id indexes the arrays, unlike libGDX's Android input, which maps
            // each id to the lowest free pointer slot; ids from 20 up are dropped.
            int pointer = event.getPointerId(index);
            if (pointer < MAX_POINTERS) events.add(new int[] {kind, pointer, (int) event.getX(index), (int) event.getY(index)});
        }

        /** Queues a caught key; other keys go on to the Activity (the back key then finishes it). */
        boolean onKey(boolean down, int keyCode) {
            // Keys that are not caught never reach the InputProcessor here, and keyTyped is never
            // sent; libGDX's Android input queues every key, along with typed characters, and uses
            // the catch setting only to decide whether the Activity also sees it.
            if (!caughtKeys.contains(keyCode)) return false;
            events.add(new int[] {down ? KEY_DOWN : KEY_UP, keyCode});
            return true;
        }

        void processEvents() {
            justTouched = false;
            int[][] queued = events.toArray(int[].class);
            events.clear();
            for (int[] event : queued) {
                int kind = event[0], code = event[1];
                if (kind == KEY_DOWN || kind == KEY_UP) {
                    if (processor != null) {
                        if (kind == KEY_DOWN) processor.keyDown(code);
                        else processor.keyUp(code);
                    }
                    continue;
                }
                x[code] = event[2];
                y[code] = event[3];
                if (kind == TOUCH_DOWN) {
                    touched[code] = true;
                    justTouched = true;
                    if (processor != null) processor.touchDown(x[code], y[code], code, Input.Buttons.LEFT);
                } else if (kind == TOUCH_DRAGGED) {
                    if (processor != null) processor.touchDragged(x[code], y[code], code);
                } else {
                    touched[code] = false;
                    if (processor != null) processor.touchUp(x[code], y[code], code, Input.Buttons.LEFT);
                }
            }
        }

        @Override
        public int getX() {
            return x[0];
        }

        @Override
        public int getX(int pointer) {
            return x[pointer];
        }

        @Override
        public int getY() {
            return y[0];
        }

        @Override
        public int getY(int pointer) {
            return y[pointer];
        }

        @Override
        public boolean isTouched() {
            for (boolean pointerTouched : touched) if (pointerTouched) return true;
            return false;
        }

        @Override
        public boolean isTouched(int pointer) {
            return touched[pointer];
        }

        @Override
        public boolean justTouched() {
            return justTouched;
        }

        @Override
        public void setCatchBackKey(boolean catchBack) {
            setCatchKey(Keys.BACK, catchBack);
        }

        @Override
        public boolean isCatchBackKey() {
            return caughtKeys.contains(Keys.BACK);
        }

        @Override
        public void setCatchKey(int keycode, boolean catchKey) {
            if (catchKey) caughtKeys.add(keycode);
            else caughtKeys.remove(keycode);
        }

        @Override
        public boolean isCatchKey(int keycode) {
            return caughtKeys.contains(keycode);
        }

        @Override
        public void setInputProcessor(InputProcessor processor) {
            this.processor = processor;
        }

        @Override
        public InputProcessor getInputProcessor() {
            return processor;
        }
    }

    /** Gdx.files: internal files are the Activity's assets; the other types are libGDX's plain file handles. */
    private final class AndroidFiles implements Files {
        @Override
        public FileHandle getFileHandle(String path, FileType type) {
            return new AndroidFileHandle(getAssets(), new File(path), type);
        }

        @Override
        public FileHandle classpath(String path) {
            return getFileHandle(path, FileType.Classpath);
        }

        @Override
        public FileHandle internal(String path) {
            return getFileHandle(path, FileType.Internal);
        }

        @Override
        public FileHandle external(String path) {
            return getFileHandle(path, FileType.External);
        }

        @Override
        public FileHandle absolute(String path) {
            return getFileHandle(path, FileType.Absolute);
        }

        @Override
        public FileHandle local(String path) {
            return getFileHandle(path, FileType.Local);
        }

        @Override
        public String getExternalStoragePath() {
            File dir = getExternalFilesDir(null);
            return dir == null ? null : dir.getAbsolutePath() + "/";
        }

        @Override
        public boolean isExternalStorageAvailable() {
            return getExternalFilesDir(null) != null;
        }

        @Override
        public String getLocalStoragePath() {
            return getFilesDir().getAbsolutePath() + "/";
        }

        @Override
        public boolean isLocalStorageAvailable() {
            return true;
        }
    }

    /** A FileHandle whose internal files are read through the Activity's AssetManager. */
    private static final class AndroidFileHandle extends FileHandle {
        private final AssetManager assets;

        AndroidFileHandle(AssetManager assets, File file, Files.FileType type) {
            super(file, type);
            this.assets = assets;
        }

        @Override
        public FileHandle child(String name) {
            return new AndroidFileHandle(assets, file.getPath().isEmpty() ? new File(name) : new File(file, name), type);
        }

        @Override
        public FileHandle sibling(String name) {
            if (file.getPath().isEmpty()) throw new GdxRuntimeException("Cannot get the sibling of the root.");
            return new AndroidFileHandle(assets, new File(file.getParent(), name), type);
        }

        @Override
        public FileHandle parent() {
            File parent = file.getParentFile();
            return new AndroidFileHandle(assets, parent == null ? new File("") : parent, type);
        }

        @Override
        public InputStream read() {
            if (type != Files.FileType.Internal) return super.read();
            try {
                return assets.open(path());
            } catch (IOException e) {
                throw new GdxRuntimeException("Error reading file: " + file + " (Internal)", e);
            }
        }

        @Override
        public boolean exists() {
            if (type != Files.FileType.Internal) return super.exists();
            try {
                // An internal directory opens as no asset, so it reports false here, whereas
                // libGDX's Android file handle also counts a directory that assets.list finds
                // non-empty.
                assets.open(path()).close();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        public long length() {
            if (type != Files.FileType.Internal) return super.length();
            // An asset stream's available() is the asset's remaining length.
            try (InputStream in = assets.open(path())) {
                // libGDX's Android file handle asks assets.openFd for the length instead.
                return in.available();
            } catch (IOException e) {
                return 0;
            }
        }
    }

    /** Gdx.app's log, error and debug go to android.util.Log. */
    private static final class LogcatLogger implements ApplicationLogger {
        @Override
        public void log(String tag, String message) {
            Log.i(tag, message);
        }

        @Override
        public void log(String tag, String message, Throwable exception) {
            Log.i(tag, message, exception);
        }

        @Override
        public void error(String tag, String message) {
            Log.e(tag, message);
        }

        @Override
        public void error(String tag, String message, Throwable exception) {
            Log.e(tag, message, exception);
        }

        @Override
        public void debug(String tag, String message) {
            Log.d(tag, message);
        }

        @Override
        public void debug(String tag, String message, Throwable exception) {
            Log.d(tag, message, exception);
        }
    }
}
