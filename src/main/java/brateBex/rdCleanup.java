package brateBex;

import clr.System.StringStaticWrapper;

import java.io.File;

/** Deletes the application's old temporary files, in the background. */
public class rdCleanup extends system.Object
{
    private final rdDebug dbug;
    private final boolean bWait;

    public rdCleanup(rdDebug dbug, boolean bWait)
    {
        this.dbug = dbug;
        this.bWait = bWait;
    }

    /**
     * Deletes the files older than sMaxAgeMinutes ("" for 60) of the data cache and of
     * <app>/rdDownload, or of the folders given ("" for those); the caller waits only with bWait.
     */
    public void subAsyncCleanup(String sDataCacheFolder, String sDownloadFolder, String sMaxAgeMinutes)
    {
        String[] asFolders = {
            StringStaticWrapper.get_Length(sDataCacheFolder) == 0 ? new rdState().DataCacheLocation(null) : sDataCacheFolder,
            StringStaticWrapper.get_Length(sDownloadFolder) == 0 ? StringStaticWrapper.Concat(rdState.sGetPhysicalPath(), rdState.GetSlash(), "rdDownload") : sDownloadFolder };
        // Minutes to milliseconds: "90" gives 90 × 60000 = 5,400,000 ms before now. A value that
        // is not a whole number throws here, before any thread starts.
        long nOldest = System.currentTimeMillis() - 60000L * (StringStaticWrapper.get_Length(sMaxAgeMinutes) == 0 ? 60 : Long.parseLong(sMaxAgeMinutes));
        dbug.AddDebugMessage("Cleanup", "Files older than", new java.util.Date(nOldest).toString(), null, null, false);
        Thread cleaner = new Thread(() -> {
            for (String sFolder : asFolders)
            {
                // listFiles answers null for a missing or unreadable folder, which is then
                // skipped. Only files directly in the folder are deleted; subfolders are neither
                // entered nor removed.
                File[] files = new File(sFolder).listFiles();
                for (File f : files == null ? new File[0] : files)
                    if (f.isFile() && f.lastModified() < nOldest)
                        f.delete();
            }
        }, "rdCleanup");
        // A daemon thread does not keep the JVM alive, so a cleanup still running at shutdown is
        // cut off.
        cleaner.setDaemon(true);
        cleaner.start();
        if (bWait)
        {
            try
            {
                cleaner.join();
            }
            catch (InterruptedException ex)
            {
                // Restores the interrupt flag for the caller; the cleanup thread itself goes on.
                Thread.currentThread().interrupt();
            }
        }
    }
}
