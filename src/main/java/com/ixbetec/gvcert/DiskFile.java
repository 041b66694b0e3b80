/*
 * Stores temporary document files under a fixed "ezCert" folder inside the app's files directory.
 * SavaFile writes one of three fixed file names chosen by type and records the full path in a
 * static field. DeleteFile can later remove that file by type alone, even from a new instance. A
 * type-based delete only finds a file after SavaFile has saved that type; before that the path is
 * "", which names no existing file. DeleteFile can also remove a file given by explicit name.
 */
package com.ixbetec.gvcert;

import android.content.Context;
import android.util.Log;

import util.StringFormatter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DiskFile {
  
  private static final String TAG = "FileActivity";
  private static final String SAVEXXMLFILEPATH = "xmldoc.xml";
  private static final String SAVEXSLFILEPATH = "xsldoc.xml";
  
  private static final int xml_type = 1;
  private static final int xsl_type = 2;
  
  private static final String SAVEUNIFILEPATH = "GV3.uni";
  private static final int uni_type = 3;
  
  private String STRSAVEPATH = "";
  private String strContextPath = "";

  /**
   * Static, so paths recorded by one instance can be used for deletion by another; ConvHtml
   * deletes through a new DiskFile each time.
   */
  private static String xml_path = "";
  private static String xsl_path = "";
  private static String uni_path = "";

  public DiskFile(Context mContext)
  {
    this.strContextPath = mContext.getFilesDir().getPath();
    this.STRSAVEPATH = strContextPath+ "/ezCert/";
  }
    
  private File makeDirectory(String path)
  {
    File Directory = new File(path);
    if(!Directory.exists())
    {
      Directory.mkdirs();
    }
    return Directory;
  } 
    
  private boolean isFile(File file) 
  {
    if(file != null && file.exists())
    {
      if(file.isFile())
      {
        return true;
      }
    }
    return false;
  }
    
  private boolean isFileExist(File file)
  {
    if (file != null && file.exists()) 
    {
      return true;
    }
    return false;
  }
    
  private boolean isDirectory(File file) 
  {
    if (file != null && file.isDirectory()) 
    {
      return true;
    }
    return false;
  }
  
  /**
   * True means the file existed when the method was called, whatever delete() returned.
   */
  private boolean deleteFile(File file) 
  {
    if (file != null && file.exists()) 
    {
      file.delete();
      return true;
    }
    return false;
  }
    
  private boolean reNameFile(File file, File newFile) 
  {
    if (file != null && file.exists()) 
    {
      return file.renameTo(newFile);
    }
    return false;
  }
  
  private boolean copyFile(File sorceFile, String destinationPath) 
  {
    if (sorceFile != null && sorceFile.exists()) 
    {
      try 
      {
        FileInputStream fi = new FileInputStream(sorceFile);
        FileOutputStream fo = new FileOutputStream(destinationPath);
        byte[] tmpbuffer = new byte[1024];
        int count = 0;
          
        while( (count = fi.read(tmpbuffer, 0, 1024)) != -1 ) 
        { 
          fo.write(tmpbuffer, 0, count); 
        } 

        fo.close(); 
        fi.close(); 
      }
      catch (Exception e) 
      {
        e.printStackTrace();
      }
      return true;
    }
    return false;
  }

  public String GetDir()
  {
    return STRSAVEPATH;
  }

  /**
   * Each call overwrites the previous file of the same type, because every type maps to one fixed
   * name.
   */
  public String SavaFile(byte[] data, int type )
  {
    String strFilePath;
    File saveFile;
    File dir  = makeDirectory(STRSAVEPATH);
    switch( type )
    {
      case xml_type:            
        saveFile = makeFile(dir, STRSAVEPATH + SAVEXXMLFILEPATH);
            {
                if(writeFile(saveFile, data))
                {
                  strFilePath = STRSAVEPATH + SAVEXXMLFILEPATH;
                  xml_path = strFilePath;
                  return strFilePath;
                }
            }
        break;
      case xsl_type:
        saveFile = makeFile(dir, STRSAVEPATH + SAVEXSLFILEPATH);
        if(writeFile(saveFile, data))
        {
          strFilePath = STRSAVEPATH + SAVEXSLFILEPATH;
          xsl_path = strFilePath;
          return strFilePath;
        }
        break;
      case uni_type:
            saveFile = makeFile(dir, STRSAVEPATH + SAVEUNIFILEPATH );
            {
                if(writeFile(saveFile, data))
                {
                  strFilePath = STRSAVEPATH +SAVEUNIFILEPATH;
                  uni_path= strFilePath;
                  return strFilePath;
                }
            }
        break;
    }
    // Failure and unknown types give "" rather than null.
    return "";
  }
  
  public void DeleteFile(int type, String filename, int imgcnt )
  {

    // A null name selects deletion by type; the uni type deletes nothing.
    if( filename == null )
    {
      File saveFile = null;
      switch(type)
      {
        case xml_type:
          saveFile = new File(xml_path);
          deleteFile(saveFile);
          break;
        case xsl_type:
          saveFile = new File ( xsl_path);
          deleteFile(saveFile);
          break;
        case uni_type:
          break;
      }
    }
    else if(imgcnt == 0)
    {
      File saveFile = new File(filename);
      deleteFile(saveFile);
      int dotPose = filename.lastIndexOf(".");
      filename = filename.substring(0, dotPose);
         
      for(int i = 0 ; i < imgcnt; i++)
      {
        StringBuilder delfilenameBuilder = new StringBuilder(filename + "_");
        String delfilename = StringFormatter.concat(delfilenameBuilder, i+1, ".jpg");
        saveFile = new File(delfilename);
        deleteFile(saveFile);
      }
    }        
  }

  private String[] getList(File file)
  {
    if (file != null && file.exists()) 
    {
      return file.list();
    }
    return null;
  }

  private void readFile(File readFile)
  { 
    if (readFile != null && readFile.exists()) 
    {
      try 
      {
        FileInputStream readFileStream = new FileInputStream(readFile);
        byte[] readData = new byte[(int)readFile.length()];
        readFileStream.read(readData);
        for(int i=0 ; i < readFile.length(); i++)
          Log.d(TAG, ""+ (int)readData[i]);
        readFileStream.close();
      } 
      catch (Exception e) 
      {
        e.printStackTrace();
      }
    }
  }
  
  private boolean writeFile(File writeFile, byte[] writeData)
  { 
    // The file must already exist; makeFile creates it first. FileOutputStream without append
    // truncates it, so old content never survives.
    if ( writeFile != null && writeFile.exists() && writeData != null) 
    {
      FileOutputStream writeFileStream;
      try 
      {
        writeFileStream = new FileOutputStream(writeFile);
        try 
        {
          writeFileStream.write(writeData);
          writeFileStream.flush();
        } 
        catch (IOException e) 
        {
          e.printStackTrace();
          return false;
        }
        finally
        {
          writeFileStream.close();
        }
      } 
      catch (IOException e) 
      {
        e.printStackTrace();
        return false;
      }
      return true;
    }
    return false;
  }
    
  /**
   * Returns null if the directory is missing, and writeFile then reports false. A failed
   * createNewFile is only logged, and writeFile then sees a file that does not exist.
   */
  private File makeFile(File makeDirectory, String name)
  {
    File makeFile = null;
    if(makeDirectory.isDirectory())
    {    
      
      makeFile = new File(name);
      if(!makeFile.exists())
      {
        try 
        {
          makeFile.createNewFile();
        } 
        catch (IOException e) 
        {
          e.printStackTrace();
        }
      }
    }
    return makeFile;
  }
}
