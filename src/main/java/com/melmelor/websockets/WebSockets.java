package com.melmelor.websockets;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.melmelor.Constants;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A web socket that stays connected until disconnect(): a lost connection is retried every
 * Constants.TIME_CONNECT_SOCKETS. When it has been without connection for
 * Constants.TIME_INACTIVITY_SOCKETS, it stops retrying and reports inactivity.
 */
public abstract class WebSockets {
    private static final String TAG = WebSockets.class.getSimpleName();

    public interface OnInactivityListener {
        void onInactivity();
    }

    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebSocket webSocket;
    private boolean active = false;
    private boolean connected = false;
    private long disconnectedSince;
    private OnInactivityListener onInactivityListener;

    protected abstract String getUrl();

    public void setOnInactivityListener(OnInactivityListener onInactivityListener) {
        this.onInactivityListener = onInactivityListener;
    }

    public void connect() {
        active = true;
        connected = false;
        disconnectedSince = SystemClock.elapsedRealtime();
        open();
    }

    public void disconnect() {
        active = false;
        connected = false;
        handler.removeCallbacksAndMessages(null);
        if (webSocket != null) {
            webSocket.close(1000, null);
            webSocket = null;
        }
    }

    private void open() {
        if (webSocket != null) {
            webSocket.cancel();
        }
        final WebSocket socket = client.newWebSocket(new Request.Builder().url(getUrl()).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ws == webSocket) {
                            connected = true;
                        }
                    }
                });
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                connectionLost(ws);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                Log.e(TAG, "onFailure: " + t);
                connectionLost(ws);
            }
        });
        webSocket = socket;
        // Checks the connection, and retries, after TIME_CONNECT_SOCKETS.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkConnection(socket);
            }
        }, Constants.TIME_CONNECT_SOCKETS);
    }

    private void connectionLost(final WebSocket ws) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ws == webSocket && connected) {
                    connected = false;
                    disconnectedSince = SystemClock.elapsedRealtime();
                }
            }
        });
    }

    private void checkConnection(WebSocket socket) {
        if (!active || socket != webSocket)
            return;
        if (connected) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkConnection(webSocket);
                }
            }, Constants.TIME_CONNECT_SOCKETS);
        } else if (SystemClock.elapsedRealtime() - disconnectedSince >= Constants.TIME_INACTIVITY_SOCKETS) {
            disconnect();
            if (onInactivityListener != null) {
                onInactivityListener.onInactivity();
            }
        } else {
            open();
        }
    }
}
