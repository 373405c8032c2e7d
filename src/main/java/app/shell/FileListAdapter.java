/*
 * ArrayAdapter over files for a FileBrowserDialog, rendering each row from the item_file layout
 * with a folder, mtz, ttf or blank icon. Rows are classified by the order of checks: the current
 * directory's parent first, then directories, then plain files by extension.
 */
package app.shell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import io.vi.galmenia.R;

public final class FileListAdapter extends ArrayAdapter<File> {

    public final FileBrowserDialog owner;

    public FileListAdapter(FileBrowserDialog owner, final Context context, final ArrayList<File> fileList) {
        super(context, R.layout.item_file, R.id.name, fileList);
        this.owner = owner;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates or reuses the row and fills R.id.name with the File's
        // toString, which the branches below replace.
        final View view = super.getView(position, convertView, parent);
        final ImageView icon = view.findViewById(R.id.icon);
        final TextView name = view.findViewById(R.id.name);
        final File file = getItem(position);
        if (file != null) {
            // Checked before isDirectory so the parent reads "../"; with currentDir /sdcard/Fonts,
            // the entry /sdcard gets that label. At a root the parent is null and nothing matches.
            if (file.equals(owner.currentDir.getParentFile())) {
                icon.setImageResource(R.drawable.ic_folder);
                name.setText("../");
            } else if (file.isDirectory()) {
                icon.setImageResource(R.drawable.ic_folder);
                name.setText(file.getName());
            } else {
                // Extensions match case-insensitively. Files that are neither .mtz nor .ttf show no
                // icon, even in a reused row.
                icon.setImageDrawable(null);
                if (file.getName().toLowerCase().endsWith(".mtz")) {
                    icon.setImageResource(R.drawable.ic_mtz);
                }
                if (file.getName().toLowerCase().endsWith(".ttf")) {
                    icon.setImageResource(R.drawable.ic_ttf);
                }
                name.setText(file.getName());
            }
        }
        return view;
    }
}
