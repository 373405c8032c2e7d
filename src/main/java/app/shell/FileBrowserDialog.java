/*
 * Lists one folder at a time so the user can walk the file system. onCreate wires the list to the
 * shared files list and loads currentDir. open refills files and refreshes the adapter.
 * onItemClick either descends into a folder or hands a font or theme file to a
 * NameInputDialogFragment on the owner's fragment manager. open uses adapter, so it cannot run
 * before onCreate.
 */
package app.shell;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import fonts.util.FontUtils;
import io.vi.galmenia.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists currentDir, starting at external storage: its parent first, then its folders, then its
 * files. A folder opens; a .ttf or .mtz file goes to the name dialog and the browser closes.
 */
public final class FileBrowserDialog extends Dialog implements AdapterView.OnItemClickListener {

    /**
     * Supplies the context, the fragment manager and the FileApplier that receives the picked
     * file.
     */
    public final FilePickerDialog owner;
    /**
     * Passed to the adapter; open changes it in place and then notifies the adapter.
     */
    public final ArrayList<File> files = new ArrayList<>();
    public File currentDir = Environment.getExternalStorageDirectory();
    public FileListAdapter adapter;

    public FileBrowserDialog(FilePickerDialog owner) {
        super(owner.requireContext(), R.style.TransLucid);
        this.owner = owner;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_file_browser);
        ListView list = findViewById(R.id.file_list);
        adapter = new FileListAdapter(this, getContext(), files);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        open(currentDir);
    }

    @Override
    public final void show() {
        super.show();
        // Set after super.show so the window exists; this centres the dialog and clears the decor
        // background.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        getWindow().setAttributes(params);
    }

    public final void open(File dir) {
        currentDir = dir;
        files.clear();
        // The parent goes first, so position 0 goes up a level; at the root there is no parent and
        // no up entry.
        if (dir.getParentFile() != null) {
            files.add(dir.getParentFile());
        }
        // listFiles returns null for an unreadable folder, which leaves only the parent entry.
        File[] children = dir.listFiles();
        if (children != null) {
            // Sorted once, so folders and files each keep File's natural path order through the
            // two passes below.
            Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory()) {
                    files.add(child);
                }
            }
            for (File child : children) {
                if (!child.isDirectory()) {
                    files.add(child);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = files.get(position);
        if (file.isDirectory()) {
            open(file);
            return;
        }
        // Lower-cased so .TTF and .MTZ match too; other extensions return early and leave the
        // browser open.
        String name = file.getName().toLowerCase();
        String type;
        if (name.endsWith(".ttf")) {
            type = "fonts";
        } else if (name.endsWith(".mtz")) {
            type = FontUtils.detectResourceType(file.getPath());
        } else {
            return;
        }
        NameInputDialogFragment nameInput = new NameInputDialogFragment();
        nameInput.listener = owner.fileApplier;
        nameInput.file = file;
        nameInput.title = file.getName();
        nameInput.fileName = type;
        nameInput.show(owner.getParentFragmentManager(), "name input dialog fragment");
        owner.dismiss();
    }
}
