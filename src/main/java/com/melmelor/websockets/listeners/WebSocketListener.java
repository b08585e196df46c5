package com.melmelor.websockets.listeners;

/**
 * Common parent of the web socket request listeners.
 */
public interface WebSocketListener {
}
