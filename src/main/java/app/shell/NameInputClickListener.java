/*
 * Click handler for NameInputDialog's buttons that hands the file and typed name to the dialog's
 * FileApplier. Mode 0 passes false as applyFile's last argument and any other mode passes true;
 * nothing happens unless fileName is "fonts" or "theme".
 */
package app.shell;

import android.view.View;

public final class NameInputClickListener implements View.OnClickListener {

	public final int mode;
	public final NameInputDialog owner;

	public NameInputClickListener(NameInputDialog owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
			case 0:
				// Constant-first equals lets a null fileName simply not match. A whitespace-only
				// name leaves the dialog open; a non-blank name is passed untrimmed, so " Serif "
				// stays as typed.
				if ("fonts".equals(owner.fileName)) {
					String name = owner.input.getText().toString();
					if (!name.trim().isEmpty()) {
						owner.listener.applyFile(owner.file, owner.fileName, name, false);
						owner.dismiss();
					}
				}
				if ("theme".equals(owner.fileName)) {
					String name = owner.input.getText().toString();
					if (!name.trim().isEmpty()) {
						owner.listener.applyFile(owner.file, owner.fileName, name, false);
						owner.dismiss();
					}
				}
				break;
			default:
				if ("fonts".equals(owner.fileName)) {
					String name = owner.input.getText().toString();
					if (!name.trim().isEmpty()) {
						owner.listener.applyFile(owner.file, owner.fileName, name, true);
						owner.dismiss();
					}
				}
				if ("theme".equals(owner.fileName)) {
					String name = owner.input.getText().toString();
					if (!name.trim().isEmpty()) {
						owner.listener.applyFile(owner.file, owner.fileName, name, true);
						owner.dismiss();
					}
				}
		}
	}
}
