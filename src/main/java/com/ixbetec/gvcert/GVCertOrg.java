/*
 * A WebView subclass that verifies a signed document and stores it as an HTML file. The native
 * library GVCertOrg first extracts the signed data, which PKISession.gpki_verify then checks.
 * Input beginning "B|A" is turned into HTML through ConvHtml.convHtml after native decoding; other
 * input goes through convHtmlV3, which writes the images. The HTML goes into the app's private
 * "Cert" directory and is named after the native document name. The method returns that file path
 * as bytes. mStrHtmlPath keeps the path so DeleteDocFile can remove the file later.
 */
package com.ixbetec.gvcert;

import android.content.Context;
import android.webkit.WebView;

import com.ixbetec.pki.NPKI;
import com.ixbetec.pki.PKISession;

import java.io.File;
import java.io.FileOutputStream;

public class GVCertOrg extends WebView{
    private Context mContext;
    private String   mStrHtmlPath = null;
    private boolean  bgFormat = false;
    private int mnImgCnt = 0;

    static {
        System.loadLibrary("GVCertOrg");
    }
    
    public GVCertOrg(Context context)
    {
        super(context);
        mContext = context;
    }
    /**
     * With imgcnt 0, only the HTML file is deleted. Before any verification the path is null, so
     * DiskFile takes its type branch with type 0 and deletes nothing.
     */
    public void DeleteDocFile()
    {
      DiskFile dFile = new DiskFile( mContext );
      dFile.DeleteFile(0,mStrHtmlPath,0);
    }
    native private byte[] GetDocName();
    native private byte[] GetOrgData(byte[] data);
    native public byte[] GetCompressData(byte[] inData, int len, int index);
    native private byte[] GetSignedData(byte[] data);

    private StringBuffer GetTokenDocNumber( StringBuffer string )
    {
        return null;
    }


    public byte[] VerifyGetOrgData(byte[] data)
    {
        byte[] retData = null;
        bgFormat = false;
        // Only this three-byte prefix selects the XML/XSL conversion; any other input is treated
        // as the image format.
        if( data[0] == 'B' && data[1] == '|' && data[2] == 'A')
        {
            bgFormat = true;
        }
        try 
        {
            byte[] temp = GetSignedData(data);
            // Native results shorter than 10 bytes are returned to the caller unchanged instead of
            // being verified.
            if( temp.length < 10)
            {
                return temp;
            }
            
            NPKI npki = new NPKI( true );
            PKISession pki = new PKISession();
            retData = pki.gpki_verify(temp, null);

            if( retData == null )
            {
                // The caller gets the bytes of "1003" when verification yields no data.
                return new String("1003").getBytes();
            }
            byte[] tempDoc = GetDocName();
            String strDoc = new String(tempDoc );
            String path = mContext.getDir("Cert",Context.MODE_PRIVATE).getAbsolutePath();
            byte[] docData = null;
            ConvHtml conv = new ConvHtml( mContext );
            if( bgFormat )
            {
                byte[] tempData = GetOrgData( retData );
                if( tempData.length < 10)
                {
                    return tempData;
                }
                // The native output is decoded as EUC-KR and re-encoded as UTF-8 before ConvHtml
                // splits it into XML and XSL.
                docData = conv.convHtml(new String(tempData  , "euc-kr" ).getBytes( "utf-8" ),strDoc);
            }
            else
            {
                docData = conv.convHtmlV3(retData,strDoc,path);
                // The count comes from ConvHtml's static field, set by the conversion just run.
                mnImgCnt = conv.GetImgCount();
            }
            
            // Writing the HTML beside the recid_n.jpg images lets the relative img sources
            // resolve.
            mStrHtmlPath = path + "/" + strDoc + ".html";
            File htmlFile = new File(mStrHtmlPath);
            FileOutputStream writer = new FileOutputStream( htmlFile );
            try
            {
                // A null docData from a failed conversion throws here, and the catch below turns
                // that into a null result.
                writer.write(docData);
                writer.flush();
            }
            finally
            {
                writer.close();
            }
            retData = mStrHtmlPath.getBytes();   
            
        } 
        catch (Exception e) 
        {
            retData = null;
            return retData;
        }
        return retData;
    }
    /**
     * Runs only the signature check on the raw input, skipping native extraction and HTML
     * conversion; any exception gives null.
     */
    public byte[] VerifyGetOrgDataForMoj(byte[] data)
    {
      try{
        NPKI npki = new NPKI( true );
        PKISession pki = new PKISession();
        return pki.gpki_verify(data, null);
      }catch(Exception e)
      {
        return null;
      }
    }
}
