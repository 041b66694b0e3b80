/*
 * Builds HTML from verified document payloads in two formats. For convHtml, the payload holds XML
 * and XSL split by "#$$#". Both halves are saved through DiskFile and the stylesheet is applied
 * with JAXP. The output is wrapped in the start and end templates, and both temporary files are
 * deleted. For convHtmlV3, the payload is saved as a single file and its images are extracted into
 * the DiskFile directory. ImageMagick converts each image to a JPEG under the given path, and an
 * img tag for each is placed into Templet_v3. Both paths put the document id in the <!--docid-->
 * slot.
 */
package com.ixbetec.gvcert;

import android.content.Context;

import util.StringFormatter;

import com.lorrozo.extractimage.ExtractImage;

import java.io.ByteArrayOutputStream;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import magick.ImageInfo;
import magick.MagickImage;

public class ConvHtml {
  private static final int xml_type = 1;
  private static final int xsl_type = 2;
  private static final int uni_type = 3;
  private String xml_path="";
  private String xsl_path="";

  private byte[] xml_data;
  private byte[] xsl_data;

  private Context mContext;

  /**
   * The <!--docid--> marker is replaced by the document id; the converted body follows this text
   * and is closed by Templet_end_tag.
   */
  private String Templet_start_tag = "<html>\r\n" +
          "<head>\r\n" +
          "<meta name=\"viewport\" content=\"width=device-width, minimum-scale=0.2, user-scalable=yes\" charset=\"UTF-8\">\r\n" +
          "<style type=\"text/css\">\r\n" +
          "#first{background-image: url(\"file:///android_asset/image/backimg.png\"); background-repeat:repeat-y}\r\n" +
          "</style>\r\n" +
          "</head>\r\n" +
          "<body width=\"750\" id=\"first\">\r\n" +
          "<div style=\"position:relative; top:0px; left:0px;\">\r\n" +
          "<div style=\"position:absolute; top:0px left:0px; z-index:3;\">\r\n" +
          "<table align=\"left\"><tr><td>\r\n" +
          "<br><br>문서확인번호 : <!--docid--> <br><br> \r\n" +
          "</td></tr></table>\r\n" +
          "</div>\r\n" +
          "<div style=\"position:absolute; top:20px; left:0px; z-index:2; opacity:.95;\">";


  private String Templet_end_tag = "</div>\r\n" +
          "</div>\r\n" +
          "</body>\r\n" +
          "</html>";


  private String Templet_v3 = "<html>\r\n"+
          "<head>\r\n"+
          "<meta name=\"viewport\" content=\"width=device-width, minimum-scale=0.2, user-scalable=yes\" charset=\"UTF-8\">\r\n"+
          "<style type=\"text/css\">\r\n"+
          "#first {background-image: url(\"file:///android_asset/image/backimg_third.png\"); background-repeat:repeat-y;}\r\n"+
          "</style>\r\n"+
          "</head>\r\n"+
          "<body width=\"750\" id=\"first\">\r\n"+
          "<div style=\"position:relative; top:0px; left:0px;\"><div style=\"position:absolute; top:0px; left:0px; z-index:3;\">\r\n"+
          "<table align=\"left\"><tr><td>\r\n"+
          "<br><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;문서확인번호 : <!--docid--> <br><br>\r\n"+
          "</td></tr></table>\r\n"+
          "</div>\r\n"+
          "<div style=\"position:absolute; top:0px; left:0px; z-index:2; opacity:.90;\"><!-- img src --></div>\r\n"+
          "</div>\r\n"+
          "</body>\r\n"+
          "</html>";

  /**
   * <!--img--> receives a file name relative to the directory where the HTML is later written.
   */
  private String Templet_src = "<img src=\"<!--img-->\" width=\"700\">\r\n";

  public ConvHtml(Context context)
  {
    mContext = context;
  }
    
  /**
   * Returns 0 when DiskFile reports both paths, -1 when either is null; xml_path and xsl_path are
   * then read by convHtml.
   */
  private int parseAndSaveData(byte[] tmpData)
  {
    int ret = 0;
    //Find the "#$$#" separator between xml_data and xsl_data
    for(int i = 0; i < tmpData.length; i++ )
    {
      if( tmpData[i] == 0x23 && tmpData[i+1] == 0x24 && tmpData[i+2] == 0x24 && tmpData[i+3] == 0x23 )
      {
        // If no separator is found, ret stays 0, so xml_data is empty and xsl_data is everything
        // after the first four bytes.
        ret = i;
        break;
      }
    }

    //Split into xml_data and xsl_data
    xml_data = new byte[ret];
    // The 4 separator bytes belong to neither half. For a 100-byte payload with the separator at
    // 40, XML is bytes 0 to 39 and XSL is bytes 44 to 99 (56 bytes).
    xsl_data = new byte[ tmpData.length - (ret + 4)];

    System.arraycopy(tmpData, 0, xml_data, 0, ret );
    System.arraycopy(tmpData, ret + 4, xsl_data, 0, tmpData.length - (ret + 4));
    
    //Save xml_data
    DiskFile writer= new DiskFile(mContext);
    xml_path= writer.SavaFile(xml_data, xml_type );
    
    //Save xsl_data, cut off after the "/xsl:styl" closing tag
    byte[] temp_data = null;

    for(int i = 0; i < xsl_data.length; i++ )
    {
      if( xsl_data[i] == 0x2F && xsl_data[i+1] == 0x78 && xsl_data[i+2] == 0x73 && xsl_data[i+3] == 0x6C && xsl_data[i+4] == 0x3A &&
           xsl_data[i+5] == 0x73 && xsl_data[i+6] == 0x74 && xsl_data[i+7] == 0x79 && xsl_data[i+8] == 0x6C )
      {
        // Keeps 16 bytes from the start of the match, the length of "/xsl:stylesheet>", so the
        // closing tag stays whole and any trailing bytes are dropped.
        temp_data = new byte[i+16];
        System.arraycopy(xsl_data, 0, temp_data, 0, i+16);
        break;
      }
    }
    xsl_path = writer.SavaFile(temp_data, xsl_type );
    if( xml_path == null || xsl_path== null )
    {
      return -1;
    }

    return 0;
    
  }
    
  private byte[] xmltoHtml(String xml_pah,String xsl_pah,String recid)
  {
    try     
    {
      
      // The same id string is used for the HTML header and, in GVCertOrg, for the output file
      // name.
      String strhead = Templet_start_tag.replace("<!--docid-->", recid );
      //transformed output is collected in memory
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      
      StreamResult result = new StreamResult( out );
      //xslt file
      StreamSource xsltSource = new StreamSource( xsl_pah );
      TransformerFactory transFact = TransformerFactory.newInstance();
      Transformer trans = transFact.newTransformer( xsltSource );
      //input xml file
      StreamSource xmlSource = new StreamSource( xml_pah );

      trans.transform( xmlSource, result );
      
      // The head, the transformed body and the end tag are joined in that order, using
      // default-charset byte lengths. For example, a 10-byte head, 100-byte body and 5-byte tail
      // give 115 bytes, with the body at offset 10 and the tail at 110.
      byte[] outData = new byte[ out.toByteArray().length + strhead.getBytes().length + Templet_end_tag.getBytes().length ];
      
      System.arraycopy( strhead.getBytes(), 0, outData, 0, strhead.getBytes().length );
      System.arraycopy( out.toByteArray(), 0, outData, strhead.getBytes().length, out.toByteArray().length );
      System.arraycopy( Templet_end_tag.getBytes(), 0, outData, strhead.getBytes().length + out.toByteArray().length, Templet_end_tag.getBytes().length );
      
      DiskFile eraser= new DiskFile(mContext);
      // Passing a null name makes DiskFile delete by type, using the paths its static fields
      // recorded when the files were saved.
      eraser.DeleteFile(xml_type,null,0);
      eraser.DeleteFile(xsl_type,null,0);
      return outData;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // The temporary XML and XSL files are removed on failure too, and the caller receives null.
      DiskFile eraser= new DiskFile(mContext);
      eraser.DeleteFile(xml_type,null,0);
      eraser.DeleteFile(xsl_type,null,0);
      return null;
    }
  }
    
  public byte[] convHtml(byte[] temData,String recid )
  {
    byte[] outData;
    if( parseAndSaveData( temData ) == 0 )
    {
      outData = xmltoHtml( xml_path,xsl_path,recid );
      return outData;
    }
    
    return null;
  }

  /**
   * Static, so the count is shared by all ConvHtml instances and reflects the most recent convImg
   * call. It is set from the extraction count before any image is converted.
   */
  private static int mnImgCnt = 0;
  public int GetImgCount()
  {
    return mnImgCnt;
  }
  private byte[] convImg( byte[] data, String recid, String path )
  {
    DiskFile completeFile =  new DiskFile( mContext );
    ExtractImage extImg = new ExtractImage();
    String strMid = "";
    // DiskFile stores the payload under a fixed name in its save directory, and the extracted
    // images are written to that same directory.
    String filePath = completeFile.SavaFile(data, uni_type);
    String orgimgFilename =completeFile.GetDir();
    mnImgCnt = extImg.getExtractImages(filePath, orgimgFilename);
    for(int i =0 ; i < mnImgCnt ; i++)
    {
      // Each source name is built with StringFormatter.concat from the save directory, "GV3_", the
      // 1-based index and ".jbg".
      StringBuilder sfilenameBuilder = new StringBuilder(orgimgFilename + "GV3" + "_");
      String sfilename = StringFormatter.concat(sfilenameBuilder, i+1, ".jbg");
      String dfilename = path + "/" +recid + "_"+ (i+1) + ".jpg";
      // Only the bare file name goes into the HTML, because GVCertOrg writes the HTML file into
      // the same path directory.
      String suffix = recid + "_"+ (i+ 1 ) + ".jpg";
      try{
        ImageInfo ii=new ImageInfo(sfilename);
        MagickImage image = new MagickImage(ii);
        image.setImageFormat("jpg");
        image.setFileName(dfilename);
        if(image.writeImage(ii))
        {

          strMid += Templet_src.replace("<!--img-->", suffix );

          // With imgcnt 0, DeleteFile removes just this named file; its per-image loop runs zero
          // times.
          completeFile.DeleteFile(0, sfilename, 0);
        }
        else
        {
          // One failed image aborts the whole conversion with null; JPEGs already written stay on
          // disk.
          return null;
        }
      }catch(Exception e)
      {
        e.printStackTrace();
        return null;
      }
    }                
    return Templet_v3.replace("<!--docid-->", recid ).replace("<!-- img src -->", strMid ).getBytes();
  }

  public byte[] convHtmlV3( byte[] data, String recid, String path)
  {

    return convImg( data,recid,path );
  }
 
  
}
