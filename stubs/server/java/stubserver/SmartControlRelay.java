package stubserver;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The web-socket relay of the SOS module's smart control, for tests and the run command (the
 * socket work is okhttp's MockWebServer). A master device connects to /socket?master=M; a slave
 * device to /socket?master=M&slave=S, accepted only while master M is connected. The relay tells
 * the master when its slave comes and goes, passes text between the two, and closes the slave
 * when the master leaves.
 */
public final class SmartControlRelay {

    private final MockWebServer server = new MockWebServer();
    private final Map<String, WebSocket> masters = new ConcurrentHashMap<>();
    private final Map<String, WebSocket> slaves = new ConcurrentHashMap<>();

    public static SmartControlRelay start() throws IOException {
        SmartControlRelay relay = new SmartControlRelay();
        relay.server.setDispatcher(relay.new Pairing());
        relay.server.start(InetAddress.getLoopbackAddress(), 0);
        return relay;
    }

    public String url() {
        return "ws://127.0.0.1:" + server.getPort() + "/socket";
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    private final class Pairing extends Dispatcher {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            String master = request.getRequestUrl().queryParameter("master");
            String slave = request.getRequestUrl().queryParameter("slave");
            if (master == null || master.isEmpty() || (slave != null && !masters.containsKey(master))) {
                return new MockResponse().setResponseCode(404);
            }
            return new MockResponse().withWebSocketUpgrade(new Peer(master, slave));
        }
    }

    /** One end of a pair: the master device (slave null) or its slave. */
    private final class Peer extends WebSocketListener {
        private final String master;
        private final String slave;

        Peer(String master, String slave) {
            this.master = master;
            this.slave = slave;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            (slave == null ? masters : slaves).put(master, webSocket);
            tellMaster("connected");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            WebSocket other = (slave == null ? slaves : masters).get(master);
            if (other != null) {
                other.send(text);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            left(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            left(webSocket);
        }

        private void left(WebSocket webSocket) {
            if (slave == null) {
                masters.remove(master, webSocket);
                WebSocket left = slaves.remove(master);
                if (left != null) {
                    left.close(1000, "master left");
                }
            } else if (slaves.remove(master, webSocket)) {
                tellMaster("disconnected");
            }
        }

        private void tellMaster(String state) {
            WebSocket to = masters.get(master);
            if (slave != null && to != null) {
                to.send("{\"slave\":\"" + slave + "\",\"state\":\"" + state + "\"}");
            }
        }
    }
}
