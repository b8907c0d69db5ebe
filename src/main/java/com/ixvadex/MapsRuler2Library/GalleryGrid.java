/*
 * Shows saved path records from the database as a grid of thumbnails with names and lets the user
 * pick, delete or rename one. onCreate opens DbAdapter, and fillData loads a cursor over the
 * stored rows, caches the index of the serialized "pathobject" column and attaches an ImageAdapter
 * that reads from that same cursor. Each reader first moves the one shared cursor to a position,
 * because drawing tiles leaves it at the last tile drawn. Tapping a tile returns that row's _id to
 * the calling activity. The long-press menu deletes a row or opens a dialog, and each change calls
 * fillData again to rebuild the cursor and adapter.
 */
package com.ixvadex.MapsRuler2Library;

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
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvadex.MapsRuler2.PathObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class GalleryGrid extends Activity {

	private GridView myGridView;

	/**
	 * Opened in onCreate and closed in onDestroy; the query, update, insert and delete calls in
	 * this activity go through it.
	 */
	private DbAdapter dbAdapter;
	ImageAdapter myImageAdapter;
	File[] myFileList;
	private static final int CONTEXTMENU_SET_NAME = 2;
	private static final int CONTEXTMENU_DELETE_ID = 1;
	private static final int DIALOG_SETNAME = 1303;
	/**
	 * Row position for the rename flow; the OK handler moves the cursor here before reading, so it
	 * must be a valid row index when that handler runs.
	 */
	private int selectedPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Create a dbAdapter object and open database
		dbAdapter = new DbAdapter(this);
		dbAdapter.open();

		myFileList = getFilesDir().listFiles();

		setContentView(R.layout.gallerygrid);

		myGridView = (GridView) findViewById(R.id.myGridGallery);
		// Must run after setContentView and findViewById, since fillData sets the adapter on
		// myGridView.
		fillData();
		/** On Click event for Single Gridview Item */
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {

				// Get id of clicked item from cursor
				cursorForGridView.moveToPosition(position);

				long rowIdOFPathObject = cursorForGridView.getLong(cursorForGridView
						.getColumnIndex("_id"));

				// Only a positive row id is returned; otherwise the tap does nothing and the
				// activity stays open.
				if (rowIdOFPathObject > 0) {

					Intent resultIntent = new Intent();

					// The caller reads the chosen row from the "rowIdOFPathObject" extra of the
					// result.
					resultIntent.putExtra("rowIdOFPathObject",
							rowIdOFPathObject);

					setResult(RESULT_OK, resultIntent);
					finish();
				}

			}
		});

		Toast.makeText(this,
				getString(R.string.toast_press_select_long_delete),
				Toast.LENGTH_LONG).show();

		/** On long click context Menu for Single Gridview Item */
		registerForContextMenu(myGridView);
	}

	private void fillData() {
		// Each call replaces the cursor and the adapter, so the grid shows the current rows after
		// a delete or rename; startManagingCursor ties the cursor to the activity lifecycle.
		cursorForGridView = dbAdapter.getCONTENTPROVIDER_Cursor();
		startManagingCursor(cursorForGridView);
		// Cached per cursor so getView and getPathObject can read the serialized blob without
		// looking up the column again.
		binaryDataColumnIndex = cursorForGridView
				.getColumnIndex("pathobject");

		this.myImageAdapter = new ImageAdapter(this);
		this.myGridView.setAdapter(this.myImageAdapter);
	}

	Cursor cursorForGridView;
	int binaryDataColumnIndex;
	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.add(0, CONTEXTMENU_SET_NAME, 0,
				getString(R.string.context_menu_set_name));
		menu.add(0, CONTEXTMENU_DELETE_ID, 0,
				getString(R.string.context_menu_delete));

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		boolean processed = true;
		// The menu is registered on the grid, so this info carries the adapter position of the
		// long-pressed tile.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		switch (item.getItemId()) {

		case CONTEXTMENU_DELETE_ID:

			// Get id of long click from cursor
			int rowIdIndex = cursorForGridView
					.getColumnIndex("_id");

			cursorForGridView.moveToPosition(info.position);
			long rowId = cursorForGridView.getLong(rowIdIndex);

			// After the delete, fillData builds a new cursor and adapter so the removed tile
			// disappears.
			dbAdapter.deleteCONTENTPROVIDER_ENTRY(rowId);
			fillData();

			break;

		case CONTEXTMENU_SET_NAME:
			// onCreateDialog answers id 28 with the dialog from getDIALOG_BUYPRO, not with the
			// name dialog.
			showDialog(28);
			break;


		default:
			// Other item ids fall through to the platform handling.
			processed = super.onContextItemSelected(item);
			break;
		}

		return processed;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Closes the database opened in onCreate.
		dbAdapter.close();
	}

	/**
	 * Deserializes the PathObject stored in the row the shared cursor currently points at, so the
	 * caller must position the cursor first. Returns null when the blob is null or reading it
	 * throws; the exception is only printed.
	 */
	public PathObject getPathObject() {

		byte[] binarydata = cursorForGridView.getBlob(binaryDataColumnIndex);
		ByteArrayInputStream bain;
		ObjectInputStream oin;
		PathObject mPathObject = null;

		if (binarydata != null) {
			try {
				bain = new ByteArrayInputStream(binarydata);

				oin = new ObjectInputStream(bain);
				mPathObject = (PathObject) oin.readObject();
				oin.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mPathObject;
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		LayoutInflater.from(this);
		
		CommonLibrary ixvaDexCommon=new CommonLibrary();
		
		switch (id) {

		case 28:

			// Builds the dialog that id 28 shows from the context menu.
			dialog=ixvaDexCommon.getDIALOG_BUYPRO(this);
			
			break;

		case CommonLibrary.DIALOG_OTHERAPP:
			ixvaDexCommon.getDIALOG_OTHERAPP(this);
			break;

		case DIALOG_SETNAME:

			// Build the name dialog
			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			// Setting an EditText view to get user input
			final EditText editText = new EditText(this);
			alert.setView(editText);

			// Setting Dialog Title
			alert.setTitle(getString(R.string.context_menu_set_name));

			// setting the positive button "OK" for the dialog box
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Surrounding whitespace is trimmed, so an all-blank entry becomes an empty
					// name.
					String newPathName = editText.getText().toString().trim();

					// Move to the selected item
					cursorForGridView.moveToPosition(selectedPosition);

					// Reads from the repositioned cursor; if the object cannot be read, nothing is
					// written and the grid stays as it is.
					PathObject mPathObject = getPathObject();
					if (mPathObject != null) {
						
						int rowIdIndex = cursorForGridView.getColumnIndex("_id");
						long rowId = cursorForGridView.getLong(rowIdIndex);
						mPathObject.setPathName(newPathName);
						// Writes the renamed object back into the same row, then fillData reloads
						// the grid so the new name shows.
						updateDbPathObject(rowId, mPathObject);
						fillData();

					}

				}
			});

			alert.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.cancel();
						}
					});

			alert.show();

			break;
		}
		return dialog;
	}

	/**
	 * Serializes pathObject and stores it: a positive rowId is updated in place, and if there is
	 * no positive rowId or the update reports false, a new row is inserted instead. Returns the
	 * row that now holds the object, e.g. rowId 7 updated gives 7, while rowId 0 skips the update
	 * and returns the id from the insert.
	 */
	public long updateDbPathObject(long rowId, PathObject pathObject) {

		long rowIdOFPathObject = 0;
		ByteArrayOutputStream baos;
		ObjectOutputStream oos;
		byte[] pathObjectByteBuffer = null;
		boolean isUpdated = false;

		try {
			// **** Converting pathObject to byte[] starts
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(pathObject);
			oos.close();

			// The bytes are read only after the stream is closed, which flushes everything
			// ObjectOutputStream has buffered.
			pathObjectByteBuffer = baos.toByteArray();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// **** Converting pathObject to byte[] ends

		// Update the row, insert a new one if not updated
		if (rowId > 0) {
			isUpdated = dbAdapter.updateTableCONTENTPROVIDER(rowId,
					pathObjectByteBuffer);
		}
		if (!isUpdated) {
			rowIdOFPathObject = dbAdapter
					.insertTableCONTENTPROVIDER(pathObjectByteBuffer);
		} else {
			rowIdOFPathObject = rowId;
		}

		return rowIdOFPathObject;
	}

	
	/**
	 * Cursor adapter that binds through MySimpleCursorAdapter2ViewBinder; it reports a fixed count
	 * of three items and uses each position as both item and id.
	 */
	public class MySimpleCursorAdapter2 extends SimpleCursorAdapter {

		  public int getCount() {
		    return 3;
		  }

		  public Object getItem(int position) {
		    return position;
		  }

		  public long getItemId(int position) {
		    return position;
		  }

		  public MySimpleCursorAdapter2(Context context, int layout, Cursor c,
		      String[] from, int[] to) {
		    super(context, layout, c, from, to);

		    setViewBinder(new MySimpleCursorAdapter2ViewBinder());

		  }
		}
	/**
	 * Binds rows for MySimpleCursorAdapter2: for the "pathobject" column it deserializes the
	 * stored PathObject and puts its thumbnail into the bound ImageView.
	 */
	public class MySimpleCursorAdapter2ViewBinder implements SimpleCursorAdapter.ViewBinder {

		/**
		 * -1 means not looked up yet; the first call resolves it from the cursor and keeps it for
		 * later rows.
		 */
		int binaryDataColumnIndex = -1;
		byte[] binarydata = null;

		@Override
		public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

			if (binaryDataColumnIndex < 0) {
				binaryDataColumnIndex = cursor
						.getColumnIndex("pathobject");

			}

			// Any other column, and any row whose blob is null or unreadable, leaves the view as
			// it was.
			if (binaryDataColumnIndex == columnIndex) {

				ImageView myImageView_changeimage = (ImageView) view;
				binarydata = cursor.getBlob(columnIndex);
				ByteArrayInputStream bain;
				ObjectInputStream oin;
				PathObject mPathObject = null;

				if (binarydata != null) {
					try {
						bain = new ByteArrayInputStream(binarydata);

						oin = new ObjectInputStream(bain);
						mPathObject = (PathObject) oin.readObject();
						oin.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (mPathObject != null) {
						byte[] thumbBitmapBinaryData = mPathObject
								.getThumbBitmapByteArray();

						Bitmap displaypicturebitmap = BitmapFactory
								.decodeByteArray(thumbBitmapBinaryData, 0,
										thumbBitmapBinaryData.length);

						if (displaypicturebitmap != null) {

							myImageView_changeimage
									.setImageBitmap(displaypicturebitmap);
						}
					}

				}

			}
			// Returning true for every column tells SimpleCursorAdapter the binding is handled, so
			// it does no default binding of its own.
			return true;

		}

	}

	/**
	 * Feeds the grid straight from cursorForGridView: one tile per cursor row, with the position
	 * used as both item and id.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return cursorForGridView.getCount();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new tile on each call, moves the shared cursor to position and deserializes
		 * that row's PathObject to fill the label and thumbnail. If the blob is null or cannot be
		 * read, the tile keeps its layout defaults.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater li = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View gridView = li.inflate(R.layout.gallerygrid_tile, null);

			TextView textView = (TextView) gridView
					.findViewById(R.id.grid_item_label);
			ImageView imageView = (ImageView) gridView
					.findViewById(R.id.grid_item_image);

			cursorForGridView.moveToPosition(position);

			PathObject mPathObject = null;

			byte[] binarydata = cursorForGridView
					.getBlob(binaryDataColumnIndex);
			ByteArrayInputStream bain;
			ObjectInputStream oin;

			if (binarydata != null) {
				try {
					bain = new ByteArrayInputStream(binarydata);

					oin = new ObjectInputStream(bain);
					mPathObject = (PathObject) oin.readObject();
					oin.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (mPathObject != null) {

				// Setting path name to gridview item.
				textView.setText(mPathObject.getPathName());

				// Decoding thumb image to bitmap
				byte[] thumbBitmapBinaryData = mPathObject
						.getThumbBitmapByteArray();
				// decodeByteArray returns null for bytes it cannot decode; the image is then left
				// unset.
				Bitmap displaypicturebitmap = BitmapFactory.decodeByteArray(
						thumbBitmapBinaryData, 0, thumbBitmapBinaryData.length);

				if (displaypicturebitmap != null) {

					imageView.setImageBitmap(displaypicturebitmap);
				}
			}

			return gridView;
		}
	}
}
