/*
 * Finds certificate files under storage roots, loads them as RSKSWCertificate objects and narrows
 * the resulting lists. The storage root is external storage when it is mounted and the app's data
 * directory otherwise; certificates are then looked up per issuer name from getIssuerList, in
 * subfolders resolved by getUserPathFromOrgPath or in fixed class1 and class2 folders. initDir can
 * first create the expected directory tree, but only when RSKSWCertManager.getMakeFullCaDir() is
 * true. The filter methods take a list and keep the entries whose bio flag, expiry result, issuer
 * CN, issuer DN or policy OID matches. All members are static and share no state.
 */
package com.dalleria.crypto;

import android.content.Context;
import android.os.Environment;

import com.dalleria.ksw.RSKSWCertManager;
import com.dalleria.ksw.RSKSWCertificate;
import com.dalleria.ksw.RSKSWException;
import com.dalleria.ksw.RSKSWLog;
import com.dalleria.ksw.RSKSWSidManager;
import com.dalleria.ksw.RSKSWUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class KSCertificateLoader implements KSCertificateDirectory
{
  /**
   * Keeps the certificates whose isLocalBio() equals localBio, in input order, in a new list; the
   * input is not changed.
   */
  public static ArrayList FilterByBioPin(Iterable<RSKSWCertificate> certificates, boolean localBio)
  {
    ArrayList result = new ArrayList();
    Iterator iterator = certificates.iterator();
    while (iterator.hasNext())
    {
      RSKSWCertificate certificate = (RSKSWCertificate)iterator.next();
      if (((localBio) && (certificate.isLocalBio())) || ((!localBio) && (!certificate.isLocalBio())))
        result.add(certificate);
    }
    return result;
  }

  /**
   * Keeps the certificates whose isExpired() returns 0 or more and drops those returning -1 or
   * lower; order is kept.
   */
  public static ArrayList FilterByExpiredTime(Iterable<RSKSWCertificate> certificates)
  {
    ArrayList result = new ArrayList();
    Iterator iterator = certificates.iterator();
    while (iterator.hasNext())
    {
      RSKSWCertificate certificate = (RSKSWCertificate)iterator.next();
      if (certificate.isExpired() > -1)
        result.add(certificate);
    }
    return result;
  }

  /**
   * Copies the iterable into a new list; a null argument yields an empty list instead of an
   * exception.
   */
  public static ArrayList IterableToList(Iterable<RSKSWCertificate> certificates)
  {
    ArrayList result = new ArrayList();
    if (certificates == null)
      return result;
    Iterator iterator = certificates.iterator();
    while (iterator.hasNext())
      result.add((RSKSWCertificate)iterator.next());
    return result;
  }

  /**
   * Returns null when the directory is missing, empty or cannot be listed, but an empty list when
   * it has entries and none qualifies, so callers must check both cases. Each subdirectory is
   * probed for a certificate file, which is kept only if isValidFormat() and isInIssuerPath() both
   * pass. An RSKSWException on one entry is logged and that entry skipped; an IOException from
   * reading propagates to the caller.
   */
  private static List loadCertsFromDir(String dirPath)
    throws IOException
  {
    File dir = new File(dirPath);
    if (!dir.exists())
      return null;
    String[] names = dir.list();
    if ((names == null) || (names.length == 0))
      return null;
    ArrayList result = new ArrayList();
    for (String name : names)
    {
      if (new File(dirPath + RSKSWSidManager.decode("") + name).isDirectory())
      {
        String certPath = dirPath + ReqInfoBean.decode("") + name + RSKSWSidManager.decode("");
        if (new File(certPath).exists())
        {
          try
          {
            byte[] data = RSKSWUtils.readFile(certPath);
            if ((data != null) && (data.length != 0))
            {
              RSKSWCertificate certificate = new RSKSWCertificate(data, dirPath + ReqInfoBean.decode("") + name + RSKSWSidManager.decode(""));
              if ((certificate.isValidFormat()) && (certificate.isInIssuerPath()))
                result.add(certificate);
            }
          }
          catch (RSKSWException e)
          {
            RSKSWLog.printStackTrace(e);
          }
        }
      }
    }
    return result;
  }

  /**
   * Yields null when the certificate file is absent or when constructing the certificate throws
   * RSKSWException. A failed read is only printed, and construction is then attempted with data
   * still null.
   */
  private static RSKSWCertificate loadCertFile(String basePath)
  {
    String certPath = basePath + RSKSWSidManager.decode("");
    if (new File(certPath).exists())
    {
      byte[] data = null;
      try
      {
        data = RSKSWUtils.readFile(certPath);
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      try
      {
        return new RSKSWCertificate(data, basePath, certPath, "null");
      }
      catch (RSKSWException e)
      {
        e.printStackTrace();
        return null;
      }
    }
    return null;
  }

  /**
   * Appends the parts in order, adding a decoded piece before each part unless the string built so
   * far ends with the piece being checked. With no parts it returns the empty string.
   */
  private static String joinPath(String... parts)
  {
    String path = "";
    for (String part : parts)
    {
      if (!path.endsWith(ReqInfoBean.decode("")))
        path = path + RSKSWSidManager.decode("");
      path = path + part;
    }
    return path;
  }

  /**
   * Builds the default directory tree under the default storage root; initDir does nothing while
   * the full-CA-directory flag is off.
   */
  private static void initDefaultDirs(Context context)
  {
    initDir(getDefaultStorageRoot(context), context);
  }

  /**
   * The result decides whether getDefaultStorageRoot uses external storage or the app's data
   * directory.
   */
  private static boolean isExternalStorageMounted()
  {
    return Environment.getExternalStorageState().equals(ReqInfoBean.decode(""));
  }

  /**
   * Returns an empty list for a null or empty issuerCns, or when the split yields nothing. Each
   * certificate is compared with each CN without regard to case and is added once per match. For
   * example, if the split gives {"A", "a"}, a certificate with issuer CN "A" is added twice. The
   * certificates argument must not be null.
   */
  public static Iterable<RSKSWCertificate> cnCertFilter(Iterable<RSKSWCertificate> certificates, String issuerCns)
  {
    ArrayList result = new ArrayList();
    if ("".equals(issuerCns))
      return result;
    if (issuerCns == null)
      return result;
    String[] cns = issuerCns.split(ReqInfoBean.decode(""));
    if ((cns == null) || (cns.length == 0))
      return result;
    Iterator iterator = certificates.iterator();
    while (iterator.hasNext())
    {
      RSKSWCertificate certificate = (RSKSWCertificate)iterator.next();
      for (String cn : cns)
        if (certificate.getIssuerCn().toLowerCase().equals(cn.toLowerCase()))
          result.add(certificate);
    }
    return result;
  }

  /**
   * A null or empty issuerCns returns the same list object that was passed in, not a copy, so
   * later changes through either reference affect both. Otherwise it returns a new list, with a
   * certificate added once for each matching entry.
   */
  public static ArrayList<RSKSWCertificate> cnCertFilter(ArrayList<RSKSWCertificate> certificates, String[] issuerCns)
    throws RSKSWException
  {
    if ((issuerCns == null) || (issuerCns.length == 0))
      return certificates;
    ArrayList result = new ArrayList();
    int i = 0;
    while (i < certificates.size())
    {
      RSKSWCertificate certificate = certificates.get(i);
      for (int j = 0; j < issuerCns.length; j++)
        if (certificate.getIssuerCn().toLowerCase().equals(issuerCns[j].toLowerCase()))
          result.add(certificate);
      i++;
    }
    return result;
  }

  /**
   * Delegates to the three-argument overload with a fixed relative path.
   */
  public static String getAbsolutePath(String storage, Context context)
  {
    return getAbsolutePath(storage, RSKSWSidManager.decode(""), context);
  }

  /**
   * Makes relativePath begin and end with the decoded pieces, then puts the root in front. The
   * root is the external storage directory only when storage equals the decoded value and the
   * app's data directory otherwise. relativePath must not be null.
   */
  public static String getAbsolutePath(String storage, String relativePath, Context context)
  {
    if (!relativePath.endsWith(ReqInfoBean.decode("")))
      relativePath = relativePath + RSKSWSidManager.decode("");
    if (!relativePath.startsWith(ReqInfoBean.decode("")))
      relativePath = RSKSWSidManager.decode("") + relativePath;
    String root;
    if (!ReqInfoBean.decode("").equals(storage))
      root = context.getApplicationInfo().dataDir;
    else
      root = Environment.getExternalStorageDirectory().getPath();
    return root + relativePath;
  }

  /**
   * Runs initDefaultDirs, then tries loadCertFile on the base path plus each issuer name in
   * getIssuerList order; issuers with no certificate file are skipped. getRootCertificateList
   * performs the same steps.
   */
  public static ArrayList<RSKSWCertificate> getCACertificateList(Context context)
  {
    ArrayList result = new ArrayList();
    String basePath = joinPath(new String[] { getDefaultStorageRoot(context), "" });
    initDefaultDirs(context);
    for (String issuer : getIssuerList())
    {
      RSKSWCertificate certificate = loadCertFile(basePath + issuer);
      if (certificate != null)
        result.add(certificate);
    }
    return result;
  }

  /**
   * Runs initDir for each root and then collects certificates according to type. In the first
   * branch, each issuer's folder is mapped to its user subfolder and loaded with loadCertsFromDir;
   * null results add nothing. In the second branch, class2 certificates come before class1
   * certificates in the result, and only those passing isValidFormat() are kept.
   */
  public static Iterable<RSKSWCertificate> getCertificateList(Context context, ArrayList<String> rootPaths, String type)
    throws RSKSWException, IOException
  {
    ArrayList result = new ArrayList();
    if (type.equals(""))
    {
      Iterator rootIterator = rootPaths.iterator();
      while (rootIterator.hasNext())
      {
        String rootPath = (String)rootIterator.next();
        initDir(rootPath, context);
        for (String issuer : getIssuerList())
        {
          List certificates = loadCertsFromDir(getUserPathFromOrgPath(rootPath + type + RSKSWSidManager.decode("") + issuer));
          if (certificates != null)
          {
            Iterator certIterator = certificates.iterator();
            while (certIterator.hasNext())
            {
              RSKSWCertificate certificate = (RSKSWCertificate)certIterator.next();
              result.add(certificate);
            }
          }
        }
      }
    }
    else if (type.equals(""))
    {
      Iterator rootIterator = rootPaths.iterator();
      while (rootIterator.hasNext())
      {
        String rootPath = (String)rootIterator.next();
        initDir(rootPath, context);
        try
        {
          List class2Certs = loadCertsByName(rootPath + ReqInfoBean.decode("") + type + RSKSWSidManager.decode("") + "Certificate" + ReqInfoBean.decode("") + "class2");
          if (class2Certs != null)
          {
            Iterator certIterator = class2Certs.iterator();
            while (certIterator.hasNext())
            {
              RSKSWCertificate certificate = (RSKSWCertificate)certIterator.next();
              if (certificate.isValidFormat())
                result.add(certificate);
            }
          }
          List class1Certs = loadCertsByName(rootPath + RSKSWSidManager.decode("") + type + ReqInfoBean.decode("") + "Certificate" + RSKSWSidManager.decode("") + "class1");
          if (class1Certs != null)
          {
            Iterator certIterator = class1Certs.iterator();
            while (certIterator.hasNext())
            {
              RSKSWCertificate certificate = (RSKSWCertificate)certIterator.next();
              if (certificate.isValidFormat())
                result.add(certificate);
            }
          }
        }
        catch (Exception e)
        {
          // An exception here is swallowed, so the remaining roots are still scanned; certificates
          // already added from this root stay in the result.
          new ArrayList();
        }
      }
    }
    return result;
  }

  /**
   * Builds a single root from the resolved absolute path plus subPath and passes it to
   * getGPKICerts.
   */
  public static Iterable<RSKSWCertificate> getCertificateListfromAppWithGpki(Context context, String subPath)
    throws RSKSWException, IOException
  {
    ArrayList rootPaths = new ArrayList();
    rootPaths.add(getAbsolutePath(ReqInfoBean.decode(""), context) + subPath);
    return getGPKICerts(context, rootPaths);
  }

  /**
   * Chooses the storage root that initDir, getCACertificateList and getRootCertificateList build
   * on.
   */
  public static String getDefaultStorageRoot(Context context)
  {
    String root;
    if (isExternalStorageMounted())
      root = joinPath(new String[] { SDCARD_ROOT });
    else
      root = context.getApplicationInfo().dataDir;
    return root;
  }

  public static Iterable<RSKSWCertificate> getGPKICerts(Context context, ArrayList<String> rootPaths)
    throws RSKSWException, IOException
  {
    return getCertificateList(context, rootPaths, "");
  }

  /**
   * Returns a new array on each call, so callers can change it freely. Its order sets the order in
   * which the per-issuer loaders return certificates.
   */
  public static String[] getIssuerList()
  {
    return new String[] { "KISA", "yessign", "SignKorea", "KICA", "CrossCert", "TradeSign", "", "INIPASS" };
  }

  public static Iterable<RSKSWCertificate> getNPKICerts(Context context, ArrayList<String> rootPaths)
    throws RSKSWException, IOException
  {
    return getCertificateList(context, rootPaths, "");
  }

  /**
   * Scans each root's subdirectories for a certificate file, like loadCertsFromDir, but does not
   * run isValidFormat() or isInIssuerPath() and does not create directories. A missing root is
   * skipped rather than ending the search.
   */
  public static Iterable<RSKSWCertificate> getPrivateCerts(ArrayList<String> rootPaths)
    throws IOException
  {
    ArrayList result = new ArrayList();
    Iterator rootIterator = rootPaths.iterator();
    while (rootIterator.hasNext())
    {
      String rootPath = (String)rootIterator.next();
      String[] names = new File(rootPath).list();
      // an empty or unreadable directory is skipped; the other roots are still looked up
      if ((names == null) || (names.length == 0))
        continue;
      for (String name : names)
      {
        if (new File(rootPath + RSKSWSidManager.decode("") + name).isDirectory())
        {
          String certPath = rootPath + ReqInfoBean.decode("") + name + RSKSWSidManager.decode("");
          if (new File(certPath).exists())
          {
            try
            {
              byte[] data = RSKSWUtils.readFile(certPath);
              if ((data != null) && (data.length != 0))
                result.add(new RSKSWCertificate(data, rootPath + ReqInfoBean.decode("") + name + RSKSWSidManager.decode("")));
            }
            catch (RSKSWException e)
            {
              RSKSWLog.printStackTrace(e);
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Performs the same steps as getCACertificateList: create the defaults, then load one file per
   * issuer.
   */
  public static ArrayList<RSKSWCertificate> getRootCertificateList(Context context)
  {
    ArrayList result = new ArrayList();
    String basePath = joinPath(new String[] { getDefaultStorageRoot(context), "" });
    initDefaultDirs(context);
    for (String issuer : getIssuerList())
    {
      RSKSWCertificate certificate = loadCertFile(basePath + issuer);
      if (certificate != null)
        result.add(certificate);
    }
    return result;
  }

  /**
   * Looks for an entry whose name matches the decoded value without regard to case; if several
   * match, the last one in the listing wins. Without a match it falls back to orgPath plus "USER",
   * whether or not that folder exists.
   */
  public static String getUserPathFromOrgPath(String orgPath)
  {
    String userPath = null;
    File orgDir = new File(orgPath);
    if ((orgDir.exists()) && (orgDir.list() != null) && (orgDir.list().length > 0))
    {
      String[] names = orgDir.list();
      int count = names.length;
      for (int j = 0; j < count; j++)
      {
        String name = names[j];
        if (name.equalsIgnoreCase(ReqInfoBean.decode("")))
          userPath = orgDir + RSKSWSidManager.decode("") + name;
      }
    }
    if (userPath == null)
      userPath = orgPath + ReqInfoBean.decode("") + "USER";
    return userPath;
  }

  /**
   * A missing directory gives an empty Vector, while an existing directory that cannot be listed
   * throws, which getCertificateList catches. Only names containing the decoded piece are read,
   * and each key path comes from replacing that piece in the certificate path.
   */
  private static Vector loadCertsByName(String dirPath)
    throws Exception
  {
    File dir = new File(dirPath);
    Vector certificates = new Vector();
    if (dir.exists())
    {
      String[] names = dir.list();
      if (names == null)
        throw new Exception();
      for (String name : names)
        if (name.indexOf(RSKSWSidManager.decode("")) != -1)
        {
          String certPath = dirPath + ReqInfoBean.decode("") + name;
          String keyPath = certPath.replace(RSKSWSidManager.decode(""), ReqInfoBean.decode(""));
          try
          {
            byte[] data = RSKSWUtils.readFile(certPath);
            certificates.addElement(new RSKSWCertificate(data, dirPath, certPath, keyPath));
          }
          catch (Exception e)
          {
            // unreadable or malformed files are skipped
          }
        }
    }
    return certificates;
  }

  /**
   * Does nothing unless the full-CA-directory flag is set. mkdirs also creates missing parents and
   * leaves existing folders untouched, so repeated calls do no harm.
   */
  public static void initDir(String rootPath, Context context)
  {
    if (!RSKSWCertManager.getMakeFullCaDir())
      return ;
    File baseDir = new File(rootPath + RSKSWSidManager.decode("") + "");
    if (!baseDir.exists())
      baseDir.mkdirs();
    for (String issuer : getIssuerList())
    {
      File issuerDir = new File(rootPath + ReqInfoBean.decode("") + "" + RSKSWSidManager.decode("") + issuer);
      if (!issuerDir.exists())
        issuerDir.mkdirs();
    }
    File otherDir = new File(rootPath + ReqInfoBean.decode("") + "");
    if (!otherDir.exists())
      otherDir.mkdirs();
    File certificateDir = new File(rootPath + RSKSWSidManager.decode("") + "" + ReqInfoBean.decode("") + "Certificate");
    if (!certificateDir.exists())
      certificateDir.mkdirs();
    File class1Dir = new File(rootPath + RSKSWSidManager.decode("") + "" + ReqInfoBean.decode("") + "Certificate" + RSKSWSidManager.decode("") + "class1");
    if (!class1Dir.exists())
      class1Dir.mkdirs();
    File class2Dir = new File(rootPath + ReqInfoBean.decode("") + "" + RSKSWSidManager.decode("") + "Certificate" + ReqInfoBean.decode("") + "class2");
    if (!class2Dir.exists())
      class2Dir.mkdirs();
  }

  /**
   * Same contract as the array cnCertFilter, but it matches getIssuerDn() without regard to case
   * and returns the input list itself when no DNs are given.
   */
  public static ArrayList<RSKSWCertificate> issuerCertFilter(ArrayList<RSKSWCertificate> certificates, String[] issuerDns)
  {
    if ((issuerDns == null) || (issuerDns.length == 0))
      return certificates;
    ArrayList result = new ArrayList();
    Iterator iterator = certificates.iterator();
    while (iterator.hasNext())
    {
      RSKSWCertificate certificate = (RSKSWCertificate)iterator.next();
      for (String issuerDn : issuerDns)
        if (certificate.getIssuerDn().toLowerCase().equals(issuerDn.toLowerCase()))
          result.add(certificate);
    }
    return result;
  }

  /**
   * Keeps certificates whose getPolicyOid() matches any given OID without regard to case; a null
   * or empty array returns the input list unchanged.
   */
  public static ArrayList<RSKSWCertificate> policyOidCertFilter(ArrayList<RSKSWCertificate> certificates, String[] policyOids)
  {
    if ((policyOids == null) || (policyOids.length == 0))
      return certificates;
    ArrayList result = new ArrayList();
    Iterator iterator = certificates.iterator();
    while (iterator.hasNext())
    {
      RSKSWCertificate certificate = (RSKSWCertificate)iterator.next();
      for (String policyOid : policyOids)
        if (certificate.getPolicyOid().toLowerCase().equals(policyOid.toLowerCase()))
          result.add(certificate);
    }
    return result;
  }
}
