/*
 * Shows every saved path from PathDatabase as a grid tile, with its name and its thumbnail.
 * onCreate opens the database, draws edge to edge with the grid padded by the system bar insets,
 * and calls reloadGallery. reloadGallery queries all rows into one shared cursor and a fresh
 * adapter. The adapter, the click handlers and the rename dialog all reposition that same cursor
 * before reading from it. A tap returns the row id to the caller; the context menu renames or
 * deletes a path and then reloads the grid. The database is closed in onDestroy.
 */
package com.ixvadex.MapsRuler3Library;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvadex.MapsRuler2.R;
import com.ixvadex.MapsRuler2Library.CommonLibrary;

import app.ads.PathDatabase;
import app.ads.PathObjectWrapper;
import app.ads.PathSerializer;

import java.io.File;

public class GalleryGrid extends Activity {
	private GridView gridView;
	ImageAdapter imageAdapter;
	File[] cachedFiles;
	/**
	 * The adapter moves this cursor while rendering, so every other reader must call
	 * moveToPosition before reading.
	 */
	Cursor cursor;
	int pathObjectColumnIndex;

	/**
	 * Holds the grid position chosen for renaming until the dialog's Ok handler runs; it stays -1
	 * until a rename is chosen.
	 */
	private int selectedPosition = -1;

	private PathDatabase pathObjectDb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pathObjectDb = new PathDatabase(this);
		// The database must be open before reloadGallery runs its query.
		pathObjectDb.open();
		cachedFiles = getFilesDir().listFiles();
		// Once the window draws behind the system bars, the insets listener below pads the grid so
		// that no tile sits under a bar.
		WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
		setContentView(R.layout.gallerygrid);

		gridView = (GridView) findViewById(R.id.myGridGallery);
		// pad the grid by the system bar insets
		ViewCompat.setOnApplyWindowInsetsListener(gridView, (v, insets) -> {
			Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(
					systemInsets.left,
					systemInsets.top,
					systemInsets.right,
					systemInsets.bottom
			);
			// Returning the insets unconsumed lets other views receive them as well.
			return insets;
		});
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
				.setAppearanceLightStatusBars(true);
		reloadGallery();

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				cursor.moveToPosition(position);
				int columnIndex = cursor.getColumnIndex("_id");
				long currentrowId = cursor.getLong(columnIndex);

				// A row id of zero or less sets no result and keeps the gallery open.
				if (currentrowId <= 0) {
					return;
				}

				Intent resultIntent = new Intent();
				// The caller receives the chosen row id in onActivityResult under this extra key.
				resultIntent.putExtra("rowIdOFPathObject", currentrowId);
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});
		Toast.makeText(this, getString(R.string.toast_press_select_long_delete),
				Toast.LENGTH_LONG).show();
		// Long-pressing a tile opens the context menu, and its AdapterContextMenuInfo supplies the
		// tile's position.
		registerForContextMenu(gridView);
	}

	private void reloadGallery() {
		cursor = pathObjectDb.queryAll();
		// startManagingCursor ties the cursor to this activity's lifecycle. Each reload replaces
		// both the cursor and the adapter, so the grid shows the current database contents.
		startManagingCursor(cursor);
		// The column index is cached for readCurrentPathObject; getColumnIndex returns -1 if the
		// column does not exist.
		pathObjectColumnIndex = cursor.getColumnIndex("pathobject");
		imageAdapter = new ImageAdapter(this);
		gridView.setAdapter(imageAdapter);
	}

	public class ImageAdapter extends BaseAdapter {
		private Context context;

		public ImageAdapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			return cursor.getCount();
		}

		public Object getItem(int position) {
			// The item and id are both the position; the click handlers read the real row id from
			// the _id column instead.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Each call inflates a new tile.
			View view = inflater.inflate(R.layout.gallerygrid_tile, null);
			TextView pathNameTextView = (TextView) view.findViewById(R.id.grid_item_label);

			ImageView imageView = (ImageView) view.findViewById(R.id.grid_item_image);

			ImageButton imageButtonMenu = (ImageButton) view.findViewById(R.id.imageButtonMenu);
			// If this button were focusable, the grid would stop receiving clicks on the tile, so
			// focus is turned off.
			imageButtonMenu.setFocusable(false);

			imageButtonMenu.setOnClickListener(new View.OnClickListener() {
				public void onClick(View clickedView) {
					openContextMenu(clickedView);
				}
			});

			// readCurrentPathObject reads whichever row the cursor is on, so the cursor must be
			// moved to this position first.
			cursor.moveToPosition(position);

			PathObjectWrapper pathObjectWrapper = readCurrentPathObject();

			// A tile is still returned in every case: with no blob it has no label, with no
			// thumbnail it has a label and no image, and when decodeByteArray returns null the
			// image stays empty.
			if (pathObjectWrapper == null) {
				return view;
			}
			pathNameTextView.setText(pathObjectWrapper.getPathName());
			byte[] thumbBytes = pathObjectWrapper.getThumbBitmapBytes();

			if (thumbBytes == null) {
				return view;
			}

			Bitmap myDrawableBitmap = BitmapFactory.decodeByteArray(thumbBytes, 0, thumbBytes.length);
			if (myDrawableBitmap == null) {
				return view;
			}
			imageView.setImageBitmap(myDrawableBitmap);
			return view;
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		// Menu item ids 2 (rename) and 1 (delete) match the cases in onContextItemSelected.
		menu.add(0, 2, 0, getString(R.string.context_menu_set_name)); // groupId,
																		// itemId,
																		// order,
																		// title
		menu.add(0, 1, 0, getString(R.string.context_menu_delete)); // groupId,
																	// itemId,
																	// order,
																	// title
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		switch (item.getItemId()) {
		case 1: {
			// The row id is read at the long-pressed position, and the reload then drops the
			// deleted tile from the grid.
			int columnIndex = cursor.getColumnIndex("_id");
			cursor.moveToPosition(info.position);
			long rowId = cursor.getLong(columnIndex);
			pathObjectDb.deletePath(rowId);
			reloadGallery();
			return true;

		}
		case 2: {
			selectedPosition = info.position;
			showDialog(1303);
			return true;
		}
			default:
				return super.onContextItemSelected(item);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog myDialog = null;
		CommonLibrary commonlibrary = new CommonLibrary();
		switch (id) {
		// Id 43 shows the progress dialog directly, and id 48 returns an alert dialog built by
		// CommonLibrary.
		case 43: {
			commonlibrary.showProgressDialog(this);
			break;
		}
		case 48: {
			myDialog = commonlibrary.createAlertDialog(this,
					26);
			break;
		}
		// This case shows its dialog itself and returns null, so Android caches nothing and each
		// showDialog(1303) call builds a new dialog.
		case 1303: {
			AlertDialog.Builder builder = new AlertDialog.Builder(GalleryGrid.this);

			final EditText input = new EditText(GalleryGrid.this);
			builder.setView(input);

			builder.setTitle(getString(R.string.context_menu_set_name));
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					String inputText = input.getText().toString().trim();
					// The position saved by the context menu is used, because rendering may have
					// moved the cursor since then.
					cursor.moveToPosition(selectedPosition);

					PathObjectWrapper pathObjectWrapper = readCurrentPathObject();
					if (pathObjectWrapper == null) {
						return;
					}
					int columnIndex = cursor.getColumnIndex("_id");
					long rowId = cursor.getLong(columnIndex);
					pathObjectWrapper.setPathName(inputText);
					// The whole wrapper, now carrying the new name, is written back under the same
					// row id, and the grid is then reloaded so the tile shows the change.
					PathSerializer.savePathToDatabase(pathObjectDb, pathObjectWrapper, rowId);

					reloadGallery();

				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.cancel();
				}
			});
			builder.show();

		}
		}
		return myDialog;
	}

	/**
	 * Deserializes the path stored in the cursor's current row, or returns null when that row's
	 * blob is null; callers must position the cursor first.
	 */
	public PathObjectWrapper readCurrentPathObject() {

		byte[] blobLocal = cursor.getBlob(pathObjectColumnIndex);

		if (blobLocal != null) {

			return PathSerializer.deserialize(blobLocal);
		}

		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This closes the database that onCreate opened.
		pathObjectDb.close();
	}
}
