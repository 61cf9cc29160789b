/*
 * Unpacks a zip archive into a destination folder, which the constructor creates. extract streams
 * each entry, passes over any whose resolved path lies outside the folder, writes files and
 * creates directories. It deletes the archive only after the whole loop succeeds; any exception is
 * logged and leaves the archive in place.
 */
package app.support;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
    public String zipPath;
    public String destDir;

    public ZipExtractor(String zipPath, String destDir){
        this.zipPath=zipPath;
        this.destDir=destDir;
        Logger.log("Unzip to",destDir);
        ensureDirectory("");
    }

    public void extract(){
        try {
            FileInputStream fis = new FileInputStream(zipPath);
            ZipInputStream zis = new ZipInputStream(fis);
            ZipEntry ze = null;

            int size;
            byte[] buffer = new byte[2048];
                while ((ze = zis.getNextEntry()) != null) {
                    // skip entries whose path leaves the destination folder
                    if (!isInsideDestination(ze.getName())) {
                        continue;
                    }
                    if(ze.isDirectory()){
                        ensureDirectory(ze.getName());
                    }else {
                        FileOutputStream out = new FileOutputStream(destDir + "/" + ze.getName());
                        // read returns -1 at the end of the current entry, which ends the copy for
                        // that file only.
                        while ((size = zis.read(buffer)) > 0) {
                            out.write(buffer, 0, size);
                        }
                        out.close();
                        zis.closeEntry();
                    }
                }
                zis.close();
            new File(this.zipPath).delete();
        } catch (Exception ex) {
            Logger.log("Decompress",ex);
        }
    }

    /**
     * Compares canonical paths, so .. segments and links are resolved first; the added separator
     * keeps a sibling such as /data/out2 from passing for /data/out.
     */
    private boolean isInsideDestination(String name) throws IOException {
        String base = new File(destDir).getCanonicalPath();
        String target = new File(destDir, name).getCanonicalPath();
        return target.equals(base) || target.startsWith(base + File.separator);
    }

    public final void ensureDirectory(String name){
        // name is taken inside destDir; an empty name is destDir itself.
        File dir=new File(destDir,name);
        if(!dir.isDirectory()){
            dir.mkdirs();
        }
    }
}
