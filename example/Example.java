/*
 * Runs two steps in order: the bundle file is read fully and printed, then a detector is set up
 * and attached to a window as its key listener. Each reported sequence prints MATCH or MISMATCH,
 * and the program keeps running until the window is closed.
 */
import app.keys.KeySequenceDetector;
import app.keys.SequenceEvent;
import app.keys.SequenceListener;
import app.store.BundleReader;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.InputStream;

// Reads a bundle and prints it, then listens for a key sequence in a window:
// java -cp target/classes example/Example.java BUNDLE SIGNATURE [START [RESET]]
public class Example
{
   public static void main(String [] args) throws Exception
   {
      InputStream is = new FileInputStream(args[0]);
      System.out.println(new BundleReader().read(is));
      is.close();

      KeySequenceDetector detector = new KeySequenceDetector();
      detector.setSignature(args[1]);
      // An empty third argument leaves the start key unset, so a reset key can still be given as
      // the fourth argument without choosing a start key.
      if (args.length > 2 && args[2].length() > 0)
         detector.setStartKeyChar(args[2].charAt(0));
      if (args.length > 3 && args[3].length() > 0)
         detector.setResetKeyChar(args[3].charAt(0));
      detector.addListener(new SequenceListener()
      {
         public void onSequence(SequenceEvent e)
         {
            System.out.println(e.getKind() == SequenceEvent.MATCH ? "MATCH" : "MISMATCH");
         }
      });

      Frame frame = new Frame("Example");
      frame.addKeyListener(detector);
      frame.addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent e)
         {
            // A Frame does nothing on its close button by default, and the open window keeps the
            // program alive, so exit is called here.
            System.exit(0);
         }
      });
      frame.setSize(300, 200);
      frame.setVisible(true);
   }
}
