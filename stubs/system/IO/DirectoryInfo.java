// Converter runtime stand-in: System.IO.DirectoryInfo; GetFiles takes .NET wildcards (* and ?; "*.*" is any name).
package system.IO;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class DirectoryInfo extends system.Object
{
    private final java.io.File dir;

    public DirectoryInfo(String sPath)
    {
        dir = new java.io.File(sPath);
    }

    public FileInfo[] GetFiles(String sPattern)
    {
        // A missing folder throws IllegalStateException here; .NET throws
        // DirectoryNotFoundException.
        if (!dir.isDirectory())
            throw new IllegalStateException("Could not find a part of the path '" + dir + "'.");
        String sGlob = sPattern.endsWith("*.*") ? sPattern.substring(0, sPattern.length() - 2) : sPattern;
        StringBuilder sbRegex = new StringBuilder();
        for (char c : sGlob.toCharArray())
            sbRegex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        Pattern pattern = Pattern.compile(sbRegex.toString());
        List<FileInfo> files = new ArrayList<>();
        java.io.File[] aFiles = dir.listFiles(java.io.File::isFile);
        for (java.io.File f : aFiles)
            if (pattern.matcher(f.getName()).matches())
                files.add(new FileInfo(f.getPath()));
        return files.toArray(new FileInfo[0]);
    }
}
