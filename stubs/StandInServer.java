/*
 * Stand-in game server, for trying the client here: it is not the game's server, which is not
 * rebuilt. It listens on 127.0.0.1 at the port given, prints every packet a client sends (id and
 * body), and answers from a text script, read anew for each client:
 *   push ID FIELD...          sent on connect, in script order
 *   on REQUEST ID FIELD...    the n-th such line for REQUEST answers the n-th packet REQUEST
 * A FIELD is b:N (byte), s:N (short), i:N (int), c:N (char, an unsigned short) or u:TEXT
 * (a UTF string; u:"two words" in quotes). # starts a comment.
 * Packets, both ways: short id, short length, length bytes of body.
 * Run: java stubs/StandInServer.java PORT SCRIPT
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    private static final Pattern TOKEN = Pattern.compile("[a-z]:\"[^\"]*\"|\\S+");

    public static void main(String[] args) throws Exception {
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 5, InetAddress.getLoopbackAddress());
        System.out.println("stand-in server on port " + server.getLocalPort() + " with " + args[1]);
        while (true) {
            Socket client = server.accept();
            new Thread(() -> serve(client, args[1])).start();
        }
    }

    private static void serve(Socket client, String script) {
        try (Socket socket = client) {
            List<byte[]> pushes = new ArrayList<>();
            Map<Integer, Queue<byte[]>> replies = new HashMap<>();
            for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
                List<String> tokens = new ArrayList<>();
                Matcher m = TOKEN.matcher(line.replaceAll("^\\s*#.*", ""));
                while (m.find()) {
                    tokens.add(m.group());
                }
                if (tokens.isEmpty()) {
                    continue;
                }
                if (tokens.get(0).equals("push")) {
                    pushes.add(packet(tokens.subList(1, tokens.size())));
                } else if (tokens.get(0).equals("on")) {
                    replies.computeIfAbsent(Integer.valueOf(tokens.get(1)), k -> new ArrayDeque<>())
                            .add(packet(tokens.subList(2, tokens.size())));
                } else {
                    throw new IOException("script line not understood: " + line);
                }
            }
            System.out.println("client connected");
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            for (byte[] push : pushes) {
                out.write(push);
            }
            out.flush();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                int id = in.readShort();
                byte[] body = new byte[in.readUnsignedShort()];
                in.readFully(body);
                System.out.println("got packet " + id + " (" + body.length + " bytes):" + hex(body) + " | " + text(body));
                Queue<byte[]> queue = replies.get(id);
                if (queue != null && !queue.isEmpty()) {
                    out.write(queue.remove());
                    out.flush();
                }
            }
        } catch (IOException e) {
            System.out.println("client gone: " + e);
        }
    }

    /** ID then typed fields, framed as a packet. */
    static byte[] packet(List<String> tokens) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream fields = new DataOutputStream(body);
        for (String token : tokens.subList(1, tokens.size())) {
            String value = token.substring(2).replaceAll("^\"|\"$", "");
            switch (token.charAt(0)) {
                case 'b': fields.writeByte(Integer.parseInt(value)); break;
                case 's': fields.writeShort(Integer.parseInt(value)); break;
                case 'c': fields.writeChar(Integer.parseInt(value)); break;
                case 'i': fields.writeInt(Integer.parseInt(value)); break;
                case 'u': fields.writeUTF(value); break;
                default: throw new IOException("field not understood: " + token);
            }
        }
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(packet);
        out.writeShort(Integer.parseInt(tokens.get(0)));
        out.writeShort(body.size());
        body.writeTo(out);
        return packet.toByteArray();
    }

    private static String hex(byte[] body) {
        StringBuilder s = new StringBuilder();
        for (byte b : body) {
            s.append(String.format(" %02x", b & 0xff));
        }
        return s.toString();
    }

    /** The body as text, with control characters as dots, so UTF strings can be read. */
    private static String text(byte[] body) {
        return new String(body, StandardCharsets.UTF_8).replaceAll("\\p{Cntrl}", ".");
    }
}
