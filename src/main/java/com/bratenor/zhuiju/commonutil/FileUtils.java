/*
 * Static helpers over java.io for writing strings, lines and streams to files, reading files and
 * streams as text, splitting path strings, and checking, sizing or deleting files. Each write
 * first calls createParentDirs, which uses getParentDirectory, but the write goes ahead whatever
 * createParentDirs returns. copyFile opens the source and hands the stream to writeStream.
 * IOException and FileNotFoundException are rethrown as RuntimeException, while empty input gives
 * false, null or the input back, depending on the method.
 */
package com.bratenor.zhuiju.commonutil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * <file操作工具类>
 * <File operation tool class, including delete/copy/write/read files and other methods>
 */
public class FileUtils
{
    /**
     * Used by getFileNameNoExtension and getExtension, which take the last "." after the last
     * separator as the start of the extension.
     */
    public static final String extensionSeparator = ".";

    private FileUtils() {
        // Throwing here also stops instantiation through reflection.
        throw new AssertionError();
    }

    public static boolean overwriteString(String filePath, String content)
    {
        // Replaces any existing contents, because append is false.
        return writeString(filePath, content, false);
    }

    public static boolean writeString(String filePath, String content, boolean isAppend)
    {
        // When StringUtil.isEmpty reports content empty, the file is left untouched and false is
        // returned.
        if (!StringUtil.isEmpty(content))
        {
            FileWriter fileWriter = null;
            try
            {
                createParentDirs(filePath);
                fileWriter = new FileWriter(filePath, isAppend);
                fileWriter.write(content);
                // Closing inside the try flushes the writer, so a failed write surfaces as an
                // exception before true is returned; the second close in finally then has no
                // effect.
                fileWriter.close();
                return true;
            }
            catch (IOException e)
            {
                throw new RuntimeException("IOException occurred. ", e);
            }
            finally
            {
                if (fileWriter != null)
                {
                    try
                    {
                        fileWriter.close();
                    }
                    catch (IOException e)
                    {
                        throw new RuntimeException("IOException occurred. ", e);
                    }
                }
            }
        }
        return false;
    }

    public static boolean writeLines(String file, List<String> linesWrite)
    {
        // Replaces any existing contents with the joined lines.
        return writeLines(file, linesWrite, false);
    }

    public static <V> boolean isEmpty(List<V> list)
    {
        return list == null || list.size() == 0;
    }

    /**
     * Lines are joined with CRLF and no trailing terminator: ["a","b"] writes "a\r\nb". A null or
     * empty list returns false without creating the file.
     */
    public static boolean writeLines(String filePath, List<String> linesWrite, boolean isAppend)
    {
        boolean isOk = false;
        if (!isEmpty(linesWrite))
        {
            FileWriter fileWriter = null;
            try
            {
                createParentDirs(filePath);
                fileWriter = new FileWriter(filePath, isAppend);
                int numLines = 0;
                for (String line : linesWrite)
                {
                    // The post-increment is 0 only for the first line, so a separator goes before
                    // every line except the first.
                    if (numLines++ > 0)
                    {
                        fileWriter.write("\r\n");
                    }
                    fileWriter.write(line);
                }
                fileWriter.close();
                isOk = true;
            }
            catch (IOException e)
            {
                throw new RuntimeException("IOException occurred. ", e);
            }
            finally
            {
                if (fileWriter != null)
                {
                    try
                    {
                        fileWriter.close();
                    }
                    catch (IOException e)
                    {
                        throw new RuntimeException("IOException occurred. ", e);
                    }
                }
            }
        }
        return isOk;
    }

    public static boolean writeStream(String filePath, InputStream content)
    {
        return writeStream(filePath, content, false);
    }

    public static boolean writeStream(String filePath, InputStream inputStream, boolean isAppend)
    {
        File file = null;
        if (filePath != null)
        {
            // A null path reaches the File overload as null.
            file = new File(filePath);
        }
        return writeStream(file, inputStream, isAppend);
    }

    public static boolean writeStream(File file, InputStream content)
    {
        return writeStream(file, content, false);
    }

    /**
     * The file must be non-null. Copies in 1024-byte chunks. inputStream is closed here too, so
     * callers must not reuse it.
     */
    public static boolean writeStream(File file, InputStream inputStream, boolean isAppend)
    {
        OutputStream outputStream = null;
        try
        {
            createParentDirs(file.getAbsolutePath());
            outputStream = new FileOutputStream(file, isAppend);
            byte data[] = new byte[1024];
            int length = -1;
            // read returns the byte count or -1 at the end, and only that many bytes are written.
            // A 2500-byte stream is written as 1024, 1024 and 452 bytes.
            while ((length = inputStream.read(data)) != -1)
            {
                outputStream.write(data, 0, length);
            }
            outputStream.flush();
            return true;
        }
        catch (FileNotFoundException e)
        {
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        }
        catch (IOException e)
        {
            throw new RuntimeException("IOException occurred. ", e);
        }
        finally
        {
            try
            {
                if (outputStream != null)
                {
                    outputStream.close();
                }
                inputStream.close();
            }
            catch (IOException e)
            {
                throw new RuntimeException("IOException occurred. ", e);
            }
        }
    }

    public static boolean copyFile(String srcFilePath, String destFilePath)
    {
        FileInputStream inputStream = null;
        try
        {
            // A missing source throws before the destination is touched; otherwise writeStream
            // closes the stream.
            inputStream = new FileInputStream(srcFilePath);
        }
        catch (FileNotFoundException e)
        {
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        }
        return writeStream(destFilePath, inputStream);
    }

    public static List<String> readLines(String filePath, String charsetName)
    {
        File file = new File(filePath);
        List<String> fileContent = new ArrayList<String>();
        // A missing path or a directory gives null rather than an empty list.
        if (file == null || !file.isFile())
        {
            return null;
        }

        BufferedReader reader = null;
        try
        {
            // An unknown charsetName raises UnsupportedEncodingException, an IOException, which is
            // rethrown below.
            InputStreamReader is = new InputStreamReader(new FileInputStream(
                    file), charsetName);
            reader = new BufferedReader(is);
            String line = null;
            while ((line = reader.readLine()) != null)
            {
                // readLine strips the terminators, so the list holds bare lines whether the file
                // used LF or CRLF.
                fileContent.add(line);
            }
            reader.close();
        }
        catch (IOException e)
        {
            throw new RuntimeException("IOException occurred. ", e);
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    throw new RuntimeException("IOException occurred. ", e);
                }
            }
        }
        return fileContent;
    }

    /**
     * Lines are rejoined with CRLF whatever the file used, and a non-regular or missing file gives
     * null.
     */
    public static StringBuilder readFile(String filePath, String charsetName)
    {
        File file = new File(filePath);
        StringBuilder fileContent = new StringBuilder("");
        if (file == null || !file.isFile())
        {
            return null;
        }

        BufferedReader reader = null;
        try
        {
            InputStreamReader is = new InputStreamReader(new FileInputStream(
                    file), charsetName);
            reader = new BufferedReader(is);
            String line = null;
            while ((line = reader.readLine()) != null)
            {
                // The separator depends on the text so far being non-empty, not on the line count:
                // a file of "\nx" yields "x" with no leading break.
                if (!fileContent.toString().equals(""))
                {
                    fileContent.append("\r\n");
                }
                fileContent.append(line);
            }
            reader.close();
        }
        catch (IOException e)
        {
            throw new RuntimeException("IOException occurred. ", e);
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    throw new RuntimeException("IOException occurred. ", e);

                }
            }
        }
        return fileContent;
    }

    /**
     * Example: "/a/b.txt" gives "b", "b.tar.gz" gives "b.tar", and "/a.d/b" gives "b", because a
     * dot before the last separator is ignored. Null or empty input comes back unchanged.
     */
    public static String getFileNameNoExtension(String filePath)
    {
        if (!StringUtil.isEmpty(filePath))
        {
            int extensionPos = filePath.lastIndexOf(extensionSeparator);
            int lastSep = filePath.lastIndexOf(File.separator);
            if (lastSep == -1)
            {
                filePath = (extensionPos == -1 ? filePath : filePath
                        .substring(0, extensionPos));
            }
            else
            {
                if (extensionPos == -1)
                {
                    filePath = filePath.substring(lastSep + 1);
                }
                else
                {
                    // A dot before the last separator belongs to a directory name, so it does not
                    // start an extension.
                    if (lastSep < extensionPos)
                    {
                        filePath = filePath.substring(lastSep + 1, extensionPos);
                    }
                    else
                    {
                        filePath = filePath.substring(lastSep + 1);
                    }
                }
            }
        }
        return filePath;
    }

    /**
     * "/a/b.txt" gives "b.txt"; a path with no separator comes back whole.
     */
    public static String getFileName(String filePath)
    {
        if (!StringUtil.isEmpty(filePath))
        {
            int lastSep = filePath.lastIndexOf(File.separator);
            filePath = (lastSep == -1 ? filePath : filePath.substring(lastSep + 1));
        }
        return filePath;
    }

    public static String getParentDirectory(String filePath)
    {
        if (!StringUtil.isEmpty(filePath))
        {
            int lastSep = filePath.lastIndexOf(File.separator);
            // "/a/b.txt" gives "/a", while "b.txt" and "/b" both give "", so a top-level path has
            // no parent to create.
            filePath = (lastSep == -1 ? "" : filePath.substring(0, lastSep));
        }
        return filePath;
    }

    public static String getExtension(String filePath)
    {
        if (!StringUtil.isEmpty(filePath))
        {
            int extensionPos = filePath.lastIndexOf(extensionSeparator);
            int lastSep = filePath.lastIndexOf(File.separator);
            // "/a/b.tar.gz" gives "gz", while "/a.d/b" and a path with no dot give "".
            return extensionPos == -1 ? "" : (lastSep >= extensionPos ? "" : filePath
                    .substring(extensionPos + 1));
        }
        return filePath;
    }

    /**
     * True when the parent already is a directory or mkdirs creates it. False when the path has no
     * parent part or mkdirs fails, as it does when a regular file holds that name.
     */
    public static boolean createParentDirs(String filePath)
    {
        boolean isOk = false;
        String parentDir = getParentDirectory(filePath);
        if (!StringUtil.isEmpty(parentDir))
        {
            File file = new File(parentDir);
            // A plain file at the parent path also enters this branch, and mkdirs then fails.
            if (!file.exists() || !file.isDirectory())
            {
                if (file.mkdirs())
                {
                    isOk = true;
                }
            }
            else
            {
                isOk = true;
            }
        }
        return isOk;
    }

    /**
     * Same result as createParentDirs.
     */
    public static boolean ensureParentDirs(String filePath)
    {
        return createParentDirs(filePath);
    }

    public static boolean isFile(String path)
    {
        // Any path StringUtil.isEmpty rejects gives false without touching the file system.
        boolean isOk = false;
        if (!StringUtil.isEmpty(path))
        {
            File file = new File(path);
            if (file.exists() && file.isFile())
            {
                isOk = true;
            }
        }
        return isOk;
    }

    public static boolean isDirectory(String path)
    {
        boolean isOk = false;
        if (!StringUtil.isEmpty(path))
        {
            File file = new File(path);
            if (file.exists() && file.isDirectory())
            {
                isOk = true;
            }
        }
        return isOk;
    }

    /**
     * Returns true for an empty or nonexistent path, false for a directory that cannot be listed.
     * Results of deleting children are ignored; the result is only that of deleting the directory
     * itself, which fails if any child remains.
     */
    public static boolean deleteRecursively(String path)
    {
        boolean isOk = true;
        if (!StringUtil.isEmpty(path))
        {
            File file = new File(path);
            if (file.exists())
            {
                if (file.isFile())
                {
                    isOk = file.delete();
                }
                else
                {
                    if (file.isDirectory())
                    {
                        File[] files = file.listFiles();
                        if (files == null)
                        {
                            return false;
                        }
                        for (File f : files)
                        {
                            if (f.isFile())
                            {
                                f.delete();
                            }
                            else if (f.isDirectory())
                            {
                                // Depth-first, so a subdirectory is emptied before its own delete
                                // is attempted.
                                deleteRecursively(f.getAbsolutePath());
                            }
                        }
                        isOk = file.delete();
                    }
                    else
                    {
                        // Reached for an entry that exists but is neither a file nor a directory.
                        isOk = false;
                    }
                }
            }
        }
        return isOk;
    }

    public static long getFileSize(String path)
    {
        // -1 marks a missing path, a directory or an empty path, which keeps it apart from a real
        // 0-byte file.
        long size = -1;
        if (!StringUtil.isEmpty(path))
        {
            File file = new File(path);
            if (file.exists() && file.isFile())
            {
                size = file.length();
            }
        }
        return size;
    }

    /**
     * Unlike readFile, lines are rejoined with the platform line.separator. A null stream gives
     * "", and closing the reader also closes inputStream.
     */
    public static String readStream(InputStream inputStream, String charsetName)
    {
        if (inputStream != null)
        {
            StringBuilder fileContent = new StringBuilder("");
            BufferedReader reader = null;
            try
            {
                reader = new BufferedReader(
                        new InputStreamReader(inputStream, charsetName));
                String line = null;
                while ((line = reader.readLine()) != null)
                {
                    // As in readFile, leading empty lines add no separator, because the test is
                    // whether the text so far is empty.
                    if (!fileContent.toString().equals(""))
                    {
                        fileContent.append(System.getProperty("line.separator"));
                    }
                    fileContent.append(line);
                }
                reader.close();
                return fileContent.toString();
            }
            catch (IOException e)
            {
                throw new RuntimeException("IOException occurred. ", e);
            }
            finally
            {
                if (reader != null)
                {
                    try
                    {
                        reader.close();
                    }
                    catch (IOException e)
                    {
                        throw new RuntimeException("IOException occurred. ", e);
                    }
                }
            }
        }
        else
        {
            return "";
        }
    }
}
