/*
 * Callback added with KeySequenceDetector.addListener; onSequence receives each event that the
 * detector reports.
 */
package app.keys;

public interface SequenceListener
{
   void onSequence(SequenceEvent e);
}
