/*
 * A test harness plays the game server over one loopback connection. Frames in both directions are
 * a short id, an unsigned short body length, then the body. Tests call start and reset in setUp,
 * push server frames, expect client frames by id, and poll client state with until. Every check of
 * shared client state is made while holding the GameClient.class lock.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.function.BooleanSupplier;

/**
 * Starts GameMain once in MicroEmulator, in-process, with a JAD whose Server points at a
 * loopback socket that plays the game server.
 */
final class Host {
   /**
    * Non-null once the client has connected. It doubles as the started flag, so later start calls
    * return at once and every test class shares one running client.
    */
   static Socket server;
   static DataInputStream in;
   static DataOutputStream out;

   static synchronized void start() throws Exception {
      if(server != null) {
         return;
      }

      // Port 0 asks the system for a free port, which is then written into the JAD. Backlog 5,
      // bound to the loopback address only.
      ServerSocket listener = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
      File jad = File.createTempFile("game", ".jad");
      jad.deleteOnExit();
      try(FileWriter writer = new FileWriter(jad)) {
         writer.write("MIDlet-1: Game, , GameMain\nMIDlet-Name: Game\nMIDlet-Vendor: Game\nMIDlet-Version: 1.0\n"
               + "Server: socket://localhost:" + listener.getLocalPort() + "\n");
      }

      org.microemu.app.Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "GameMain", "--propertiesjad", jad.getPath()});
      // accept throws SocketTimeoutException if the MIDlet has not connected within 10 seconds, so
      // start fails instead of hanging.
      listener.setSoTimeout(10000);
      server = listener.accept();
      in = new DataInputStream(server.getInputStream());
      out = new DataOutputStream(server.getOutputStream());
   }

   /** Back to the scene with nothing open, no request waiting and no packet unread. */
   static void reset() throws IOException {
      // Held so the client's packet reader is not part way through a packet while UI state is
      // cleared.
      synchronized(GameClient.class) {
         GameMain.dialogMode = false;
         GameMain.textPrompt = false;
         GameMain.codePrompt = false;
         GameUi.infoPanel.clear();
         GameUi.infoPanel.data = null;
         GameClient.sender.waiting.removeAllElements();
         GameData.currentMenu = Scene.listPanel;
      }

      // Reads and discards whole frames until 100 ms pass with no data. The timeout exception is
      // the normal way out of the loop.
      server.setSoTimeout(100);
      try {
         while(true) {
            in.readShort();
            in.readFully(new byte[in.readUnsignedShort()]);
         }
      } catch (SocketTimeoutException e) {
      }
   }

   /** The body of the next packet id that the client sends; packets with other ids are skipped. */
   static DataInputStream expect(int id) throws IOException {
      // Each read may wait 5 s, so an id that never comes fails with SocketTimeoutException.
      // Frames skipped on the way are lost to later expect calls.
      server.setSoTimeout(5000);
      while(true) {
         int got = in.readShort();
         byte[] body = new byte[in.readUnsignedShort()];
         in.readFully(body);
         if(got == id) {
            return new DataInputStream(new ByteArrayInputStream(body));
         }
      }
   }

   static void push(int id, Body body) throws IOException {
      byte[] bytes = body.bytes.toByteArray();
      // Written in the framing the client reads: id, body length, body, then flushed so the client
      // sees it at once.
      out.writeShort(id);
      out.writeShort(bytes.length);
      out.write(bytes);
      out.flush();
   }

   /** Waits for the condition, seen only between packets: the reader holds GameClient.class for a whole one. */
   static void until(BooleanSupplier condition) throws InterruptedException {
      // Polls up to 500 times at 10 ms, about 5 s, then checks once more before failing.
      for(int i = 0; i < 500 && !holds(condition); ++i) {
         Thread.sleep(10);
      }

      if(!holds(condition)) {
         throw new AssertionError("timed out");
      }
   }

   private static boolean holds(BooleanSupplier condition) {
      // The condition is read under the lock the reader holds for a whole packet, so it never
      // observes a half-applied packet.
      synchronized(GameClient.class) {
         return condition.getAsBoolean();
      }
   }

   /** A packet body built field by field. */
   static final class Body {
      /**
       * Each writer appends one big-endian field: b one byte, s and c two bytes, i four, and u a
       * length-prefixed UTF string. in() gives a fresh reader over the bytes written so far, which
       * lets one Body be read or pushed more than once.
       */
      final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      final DataOutputStream data = new DataOutputStream(this.bytes);

      Body b(int v) throws IOException { this.data.writeByte(v); return this; }
      Body s(int v) throws IOException { this.data.writeShort(v); return this; }
      Body c(int v) throws IOException { this.data.writeChar(v); return this; }
      Body i(int v) throws IOException { this.data.writeInt(v); return this; }
      Body u(String v) throws IOException { this.data.writeUTF(v); return this; }

      DataInputStream in() {
         return new DataInputStream(new ByteArrayInputStream(this.bytes.toByteArray()));
      }
   }
}
