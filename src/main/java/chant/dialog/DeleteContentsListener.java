/*
 * Dialog click handler that deletes the activity's current page and its files, then tidies the
 * related records before closing the activity. It removes the page row from one of two page tables
 * chosen by content type and deletes the MIDI and note files. If no pages remain, it also removes
 * the contents row. It then drops the bookmark row when the page is bookmarked and, for one
 * category, rewrites the stored page count. If the page delete, the count query or the page-count
 * update fails, the handler shows the delete-failure toast and returns without finishing the
 * activity.
 */
package chant.dialog;

import android.content.DialogInterface;
import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import com.brivovik.common.database.DatabaseHelper;
import com.brivovik.common.midi.ChantMidiPlayActivity;
import com.brivovik.common.util.FileManager;
import com.brivovik.common.util.ResourceChecker;

import app.log.LogUtil;
import text.StringBuilderFactory;

import java.io.File;

public final class DeleteContentsListener implements DialogInterface.OnClickListener {

    public final ChantMidiPlayActivity activity;

    public DeleteContentsListener(final ChantMidiPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Without a contents number or a page number no row can be matched, so the user sees the
        // failure toast and the activity stays open.
        if (activity.m_strContentsNo == null || activity.m_strPageNum.length() < 1) {
            Toast.makeText(activity, ResourceChecker.getResString(activity.getResources(), activity.delFailId), Toast.LENGTH_LONG).show();
            return;
        }

        String sSQL = "";
        // Content type 11 keeps its pages in VMRCMDPG_T and every other type uses VMRCFLPG_T. The
        // count below follows the same choice.
        if (activity.m_nContentsType == 11) {
            sSQL =  "DELETE FROM VMRCMDPG_T WHERE contents_no = ? AND page_id = ? ";
        }else {
            sSQL =  "DELETE FROM VMRCFLPG_T WHERE contents_no = ? AND page_id = ? ";
        }
        // The bound values follow the placeholder order: contents number, then the current page
        // id.
        String param[] = { activity.m_strContentsNo, activity.mNowInitPage };
        try {
            DatabaseHelper.getInstance(activity.getApplicationContext()).delete(sSQL, param);

            if (activity.m_strMidiPath != null) {
                FileManager.deleteFile(activity.m_strMidiPath);
            }

            // The note file path is relative to mStrRootPath, and the existence check skips the
            // delete when no file is there.
            String strFile = activity.mStrRootPath + "/" + activity.m_strMusicNotePath;
            File noteFile = new File(strFile);
            if (noteFile.exists()) {
                FileManager.deleteFile(strFile);
            }
        } catch (final Exception e) {
            // A failed row or file delete stops here, before the count, so the contents row is not
            // removed after a failed page delete.
            Toast.makeText(activity, ResourceChecker.getResString(activity.getResources(), activity.delFailId), Toast.LENGTH_LONG).show();
            LogUtil.logError(e, StringBuilderFactory.create(""), ChantMidiPlayActivity.TAG);
            return;
        }

        sSQL = "";
        if (activity.m_nContentsType == 11) {
            sSQL = "SELECT COUNT(*) tot_cnt FROM VMRCMDPG_T WHERE contents_no = ? ";
        } else {
            sSQL = "SELECT COUNT(*) tot_cnt FROM VMRCFLPG_T WHERE contents_no = ? ";
        }
        Cursor c = null;
        try {
            // This runs after the delete, so the count leaves out the page just removed. A count
            // of zero means it was the last page of the contents.
            c = DatabaseHelper.getInstance(activity.getApplicationContext()).rawQuery(sSQL, new String[] { activity.m_strContentsNo });
            if (c != null && c.getCount() > 0 && c.getInt(c.getColumnIndex("tot_cnt")) == 0) {
                sSQL = "DELETE FROM VMRCONTM_T WHERE contents_no = ? ;";
                DatabaseHelper.getInstance(activity.getApplicationContext()).delete(sSQL, new String[] { activity.m_strContentsNo });

                if (activity.m_strMidiPath != null) {
                    File midiSrcFile = new File(activity.m_strMidiPath);
                    String parentPath = midiSrcFile.getParent();

                    if (parentPath != null) {
                        File parentDir = new File(parentPath);
                        String parentName = parentDir.getName();

                        if (parentName != null) {
                            // The parent folder is deleted only when its name equals the whole
                            // MIDI path string.
                            if (parentName.equals(activity.m_strMidiPath)) {
                                FileManager.deleteDir(parentPath);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
            Toast.makeText(activity, ResourceChecker.getResString(activity.getResources(), activity.delFailId), Toast.LENGTH_LONG).show();
            Log.e(ChantMidiPlayActivity.TAG, "" + e.getMessage());
            return;
        } finally {
            if (c != null) {
                c.close();
            }
        }

        // Bookmark removal is best effort: an exception is printed and the flow goes on to the
        // count update and finish.
        if (activity.m_bIsBookmark) {
            // The bookmark row is matched with a file offset of "0".
            String filehandle = "0";
            String contentsNo = activity.m_strContentsNo;
            String pageNo = activity.mNowInitPage;
            String sqlTxt;
            try {
                sqlTxt = "DELETE FROM VMRBMARK_T WHERE contents_no = ? AND page_id = ? AND file_offset = ?;";
                DatabaseHelper.getInstance(activity.getApplicationContext()).delete(sqlTxt, new String[] { contentsNo, pageNo, filehandle });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (activity.m_sCategoryName != null) {
            // For this category only, the remaining page count is read from VMRCMDPG_T and written
            // to the total_page column of the contents row. tot_cnt stays null when the cursor has
            // no rows.
            if (activity.m_sCategoryName.equals("파트연습")) {
                sSQL = "SELECT COUNT(*) tot_cnt FROM VMRCMDPG_T WHERE contents_no = ? ";//페이지개수
                c = DatabaseHelper.getInstance(activity.getApplicationContext()).rawQuery(sSQL, new String[] { activity.m_strContentsNo });
                String tot_cnt = null;
                if (c != null && c.getCount() > 0) {
                    tot_cnt = c.getString(c.getColumnIndex("tot_cnt"));
                }
                if (c != null) {
                    c.close();
                }

                sSQL = "UPDATE VMRCONTM_T SET total_page = ? WHERE contents_no = ? ;";
                // update returns false on failure, which shows the toast and keeps the activity
                // open.
                if (!DatabaseHelper.getInstance(activity.getApplicationContext()).update(sSQL, new String[] { tot_cnt, activity.m_strContentsNo })) {
                    Toast.makeText(activity, ResourceChecker.getResString(activity.getResources(), activity.delFailId), Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }// END OF DELETE CONTENTS

        // Reached only after every required step has succeeded; it closes the screen whose page
        // was deleted.
        activity.finish();
    }
}
