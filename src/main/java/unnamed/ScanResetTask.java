/*
 * Clears NfcTagger's busy flag when the task posted by scheduleReset runs, letting the next tag
 * through.
 */
package unnamed;

class ScanResetTask implements Runnable
{
    final NfcTagger tagger;

    ScanResetTask(NfcTagger tagger)
    {
        this.tagger = tagger;
    }

    @Override
    public void run()
    {
        tagger.busy = false;
    }
}
