/*
 * Feeds a RecyclerView from collection properties: an optional header, then the items of the first
 * child group, then an optional footer. Positions are shifted past the header before they reach
 * that group's cell properties, which supply view types, create cell holders and bind them.
 * getItemViewType records the position it was asked about, and onCreateViewHolder uses it to
 * initialise the new cell, so the two calls must come in that order. Most of the class computes
 * grid metrics (column size and count, gap sizes, row size) from the configured modes, re-reading
 * every option through the given updatables on each call. Cells get their size from an architect
 * that runs these calculations against their container's size.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.collections;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cynelia.com.occasio.io.types.data.ui.ColumnSizeMode;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.replications.RecyclingReplicatableCollection;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible;
import cynelia.com.occasio.ui.presentation.interface_objects.views.collections.cell.CollectionViewCell;
import cynelia.com.occasio.ui.presentation.interface_objects.views.collections.cell.CollectionViewCellProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.collections.group.CollectionViewGroupProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.views.collections.view.CollectionViewProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.mask.IOccasioArchitect;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.utils.DimensionUtils;
import cynelia.com.occasio.utils.Size;

public class CollectionAdapter extends RecyclerView.Adapter {

	/**
	 * Base holder for the three row kinds; the private constructor means only the nested
	 * subclasses exist, and each one wraps a FrameLayout (a CollectionViewCell is passed as one).
	 */
	public abstract static class ViewHolder extends RecyclerView.ViewHolder {
		private ViewHolder(FrameLayout frameLayout) {
			super(frameLayout);
		}

		/**
		 * Receives the item index after the header offset has been removed by the adapter, not the
		 * raw adapter position.
		 */
		public abstract void onBindViewHolder(int position);

		/**
		 * Holds the adapter's single shared header view inside its own frame.
		 */
		private static class Header extends ViewHolder {
			private Header(IOccasioCompatible header, FrameLayout frameLayout, CollectionViewProperties properties) {
				super(frameLayout);
				// The frame is newly created by onCreateViewHolder, so clearing it only guards
				// against reuse.
				frameLayout.removeAllViews();
				// A view can have only one parent in Android, so the shared header is detached
				// from any earlier frame before being added; the cast expects that earlier parent
				// to be a FrameLayout, as the holders' frames are.
				if (header.getAsAndroidView().getParent() != null) {
					((FrameLayout) header.getAsAndroidView().getParent()).removeView(header.getAsAndroidView());
				}
				frameLayout.addView(header.getAsAndroidView());
			}

			@Override
			public void onBindViewHolder(int position) {
				// NOTHING
			}
		}

		private static class Footer extends ViewHolder {
			private Footer(IOccasioCompatible footer, FrameLayout frameLayout, CollectionViewProperties properties) {
				super(frameLayout);
				// Same steps as the header: the one footer view moves into whichever footer frame
				// was created last.
				frameLayout.removeAllViews();
				if (footer.getAsAndroidView().getParent() != null) {
					((FrameLayout) footer.getAsAndroidView().getParent()).removeView(footer.getAsAndroidView());
				}
				frameLayout.addView(footer.getAsAndroidView());
			}

			@Override
			public void onBindViewHolder(int position) {
				// NOTHING
			}
		}

		/**
		 * Wraps a CollectionViewCell as the item view; binding re-initialises the cell's own
		 * properties for the new item index.
		 */
		private static class Cell extends ViewHolder {
			private Cell(CollectionViewCell collectionViewCell, CollectionViewProperties properties) {
				super(collectionViewCell);
				this.properties = properties;
			}

			private final CollectionViewProperties properties;

			@Override
			public void onBindViewHolder(int position) {
				// Only the group at index 0 of mChildren is consulted, matching getItemCount and
				// getItemViewType.
				this.properties.mChildren.viewAtIndex(0).cellProperties.initViewHolderAtIndex(((CollectionViewCell) this.itemView).getProperties(), position);
			}
		}
	}

	/**
	 * Negative values keep header and footer types apart from cell types, so the group's own view
	 * types must avoid -1 and -2.
	 */
	private static final int ITEM_VIEW_TYPE_FOOTER = -2;
	private static final int ITEM_VIEW_TYPE_HEADER = -1;

	private final Parent parent;
	private final IOccasioCompatible mHeader;
	private final IOccasioCompatible mFooter;
	private final CollectionViewProperties mProperties;

	/**
	 * Position from the latest getItemViewType call, consumed and cleared by onCreateViewHolder;
	 * null means no guess is pending.
	 */
	private Integer lastPositionGuess = null;

	public CollectionAdapter(Parent parent, CollectionViewProperties properties) {
		this.parent = parent;

		// Header and footer views are built once here and shared by every holder of their type.
		mHeader = properties.mHeaderDefinition != null ? (IOccasioCompatible) properties.mHeaderDefinition.init(parent, properties) : null;
		mFooter = properties.mFooterDefinition != null ? (IOccasioCompatible) properties.mFooterDefinition.init(parent, properties) : null;
		mProperties = properties;
	}

	/**
	 * Used unless the size priority is Size. Finds a column size first, then a column count, then
	 * the gap; with Fill, 1000 available, 4 columns, no outer gaps (3 gaps) of 10 gives (1000 -
	 * 30) / 4 = 242.
	 */
	private ColumnProperties calculateColumnPropertiesWithFixedColumnCount(int availableSize, IUpdatables updatables) {
		int size = 0;
		switch (mProperties.mColumnSizeMode.getOptionalValue(updatables)) {
			case Fixed:
			case Minimum:
				size = mProperties.mColumnSize.getOptionalValue(updatables).intValue();
				break;
			// Column size comes from the configured count, so that count must be above zero as it
			// is a divisor here.
			case Fill:
				int columnCount = mProperties.mColumnCount.getOptionalValue(updatables).intValue();
				int numberOfGaps = mProperties.mColumnOuterGaps.getOptionalValue(updatables).getValue() ? columnCount + 1 : columnCount - 1;
				switch (mProperties.mColumnGapMode.getOptionalValue(updatables)) {
					case Fixed:
					case Minimum:
						size = (availableSize - numberOfGaps * mProperties.mColumnGapSize.getOptionalValue(updatables).intValue()) / columnCount;
						break;
					case Fill:
						// Each gap is ratio times a column: 1000 / (4 + 3 * 0.5) = 181.8,
						// truncated to 181.
						float ratio = mProperties.mColumnGapRatio.getOptionalValue(updatables).floatValue();
						size = (int) (availableSize / (columnCount + numberOfGaps * ratio));
						break;
				}
				break;
		}

		int columnCount = 0;
		switch (mProperties.mColumnCountMode.getOptionalValue(updatables)) {
			case Fixed:
				columnCount = mProperties.mColumnCount.getOptionalValue(updatables).intValue();
				break;
			// n columns with n - 1 inner gaps fit when n * (size + gap) <= available + gap; with
			// outer gaps the extra gap is taken off instead. Size 242, gap 10, 1000 available: no
			// outer gaps gives 1010 / 252 = 4, outer gaps give 990 / 252 = 3.
			case Minimum:
				int totalSize = availableSize;
				int gap;

				switch (mProperties.mColumnGapMode.getOptionalValue(updatables)) {
					case Fixed:
					case Minimum:
						gap = mProperties.mColumnGapSize.getOptionalValue(updatables).intValue();
						break;
					case Fill:
						gap = size;
						break;
					default:
						gap = 0;
						break;
				}

				int dimensionPlusGapSize = size + gap;
				if (mProperties.mColumnOuterGaps.getOptionalValue(updatables).getValue()) {
					totalSize -= gap;
				} else {
					totalSize += gap;
				}

				// Both operands are ints, so the division already truncates before Math.floor.
				columnCount = (int) Math.floor(totalSize / dimensionPlusGapSize);
				break;
		}

		// Outer gaps add one gap at each edge (count + 1); otherwise only the gaps between columns
		// count (count - 1).
		int numberOfGaps = mProperties.mColumnOuterGaps.getOptionalValue(updatables).getValue() ? columnCount + 1 : columnCount - 1;

		int gapSize = 0;
		switch (mProperties.mColumnGapMode.getOptionalValue(updatables)) {
			case Fixed:
				gapSize = mProperties.mColumnGapSize.getOptionalValue(updatables).intValue();
				break;
			case Minimum:
				// A Minimum gap is held at its configured size when the count is fixed, and only
				// widened to share leftover space when the count was computed.
				switch (mProperties.mColumnCountMode.getOptionalValue(updatables)) {
					case Fixed:
						gapSize = mProperties.mColumnGapSize.getOptionalValue(updatables).intValue();
						break;
					case Minimum:
						gapSize = DimensionUtils.divideSpace(availableSize - size * columnCount, numberOfGaps);
						break;
				}
				break;
			case Fill:
				gapSize = DimensionUtils.divideSpace(availableSize - size * columnCount, numberOfGaps);
				break;
		}

		return new ColumnProperties(size, columnCount, gapSize, numberOfGaps);
	}

	/**
	 * Used when the size priority is Size: starts from the configured column size and, in Minimum
	 * mode, widens columns to fill the row.
	 */
	private ColumnProperties calculateColumnPropertiesWithFixedColumnSize(int availableSize, IUpdatables updatables) {
		int columnSize = mProperties.mColumnSize.getOptionalValue(updatables).intValue();
		if (mProperties.mColumnSizeMode.getOptionalValue(updatables) == ColumnSizeMode.Minimum) {
			int gap = mProperties.mColumnGapSize.getOptionalValue(updatables).intValue();
			int columnSizePlusGapSize = columnSize + gap;
			int totalSize;
			int numberOfEdgeGaps = 0;
			// numberOfEdgeGaps is +1 with outer gaps and -1 without, so count + numberOfEdgeGaps
			// is the number of gaps in both cases.
			if (mProperties.mColumnOuterGaps.getOptionalValue(updatables).getValue()) {
				totalSize = availableSize - ((numberOfEdgeGaps = 1) * gap);
			} else {
				totalSize = availableSize - ((numberOfEdgeGaps = -1) * gap);
			}
			// Math.max keeps at least one column so the next division never divides by zero.
			// Example: 1000 available, minimum 200, gap 10, no outer gaps: 1010 / 210 = 4 columns,
			// each (1000 - 3 * 10) / 4 = 242.
			int possibleNumberOfColumns = Math.max(1, (int) Math.floor(totalSize / columnSizePlusGapSize));
			columnSize = (int) Math.floor((availableSize - (possibleNumberOfColumns + numberOfEdgeGaps) * gap) / possibleNumberOfColumns);
		}

		// Counting and gap sizing below follow the same rules as the fixed-count path, using the
		// possibly widened column size.
		int columnCount = 0;
		switch (mProperties.mColumnCountMode.getOptionalValue(updatables)) {
			case Fixed:
				columnCount = mProperties.mColumnCount.getOptionalValue(updatables).intValue();
				break;
			case Minimum:
				int totalSize = availableSize;
				int gap;

				switch (mProperties.mColumnGapMode.getOptionalValue(updatables)) {
					case Fixed:
					case Minimum:
						gap = mProperties.mColumnGapSize.getOptionalValue(updatables).intValue();
						break;
					case Fill:
						gap = columnSize;
						break;
					default:
						gap = 0;
						break;
				}

				int dimensionPlusGapSize = columnSize + gap;
				if (mProperties.mColumnOuterGaps.getOptionalValue(updatables).getValue()) {
					totalSize -= gap;
				} else {
					totalSize += gap;
				}

				columnCount = (int) Math.floor(totalSize / dimensionPlusGapSize);
				break;
		}

		int numberOfGaps = mProperties.mColumnOuterGaps.getOptionalValue(updatables).getValue() ? columnCount + 1 : columnCount - 1;

		int gapSize = 0;
		switch (mProperties.mColumnGapMode.getOptionalValue(updatables)) {
			case Fixed:
				gapSize = mProperties.mColumnGapSize.getOptionalValue(updatables).intValue();
				break;
			case Minimum:
				switch (mProperties.mColumnCountMode.getOptionalValue(updatables)) {
					case Fixed:
						gapSize = mProperties.mColumnGapSize.getOptionalValue(updatables).intValue();
						break;
					case Minimum:
						gapSize = DimensionUtils.divideSpace(availableSize - columnSize * columnCount, numberOfGaps);
						break;
				}
				break;
			case Fill:
				gapSize = DimensionUtils.divideSpace(availableSize - columnSize * columnCount, numberOfGaps);
				break;
		}

		return new ColumnProperties(columnSize, columnCount, gapSize, numberOfGaps);
	}

	public boolean hasFooter() {
		return (mFooter != null);
	}

	public boolean hasHeader() {
		return (mHeader != null);
	}

	public boolean isFooter(int position) {
		return (hasFooter() && position == (getItemCount() - 1));
	}

	public boolean isHeader(int position) {
		return (hasHeader() && position == 0);
	}

	/**
	 * Maps an adapter position to an item index: with a header, position 3 becomes item 2, while 0
	 * stays 0 for the header itself. A footer needs no shift because it is last.
	 */
	private int getCorrectPosition(int position) {
		if (hasHeader() && position == 0) {
			return position;
		}
		if (hasHeader()) {
			position -= 1;
		}

		return position;
	}

	/**
	 * Returns the column-axis size from the column properties plus a row size picked by the row
	 * size mode, with both placed on axes by the column direction.
	 */
	private ColumnDirectionalSize calculateLayoutProperties(ColumnDirectionalSize size, IUpdatables updatables) {
		ColumnProperties columnProperties = getColumnProperties(size, updatables);
		int rowSize;
		switch (mProperties.mRowSizeMode.getOptionalValue(updatables)) {
			case Fixed:
				rowSize = mProperties.mRowSize.getOptionalValue(updatables).intValue();
				break;
			case Ratio:
				// Ratio rows scale the column size, so a 240 column with ratio 1.5 gives 360-tall
				// rows.
				rowSize = Math.round(columnProperties.getColumnSize() * mProperties.mRowSizeRatio.getOptionalValue(updatables).floatValue());
				break;
			case Page:
				int numberOfRows = mProperties.mRowCount.getOptionalValue(updatables).intValue();
				int numberOfRowGaps = mProperties.mRowOuterGaps.getOptionalValue(updatables).getValue() ? numberOfRows + 1 : numberOfRows - 1;
				// Page mode fits exactly the configured number of rows into the row axis: 800 with
				// 3 rows and 2 inner gaps of 20 gives (800 - 40) / 3 = 253.
				rowSize = (size.getRowSize() - getRowGapSize(size, updatables) * numberOfRowGaps) / numberOfRows;
				break;
			default:
				rowSize = 0;
				break;
		}

		return new ColumnDirectionalSize(columnProperties.getColumnSize(), rowSize, mProperties.mColumnDirection.getOptionalValue(updatables));
	}

	/**
	 * Each of the two getters recomputes the full layout from the current options rather than
	 * sharing one result.
	 */
	private ColumnDirectionalSize getCollectionViewCellSize(ColumnDirectionalSize size, IUpdatables updatables) {
		return new ColumnDirectionalSize(
				getColumnSize(size, updatables),
				getRowSize(size, updatables),
				mProperties.mColumnDirection.getOptionalValue(updatables));
	}

	private ColumnDirectionalSize getColumnDirectionalSize(Size size, IUpdatables updatables) {
		return new ColumnDirectionalSize(size, mProperties.mColumnDirection.getOptionalValue(updatables));
	}

	private int getColumnSize(ColumnDirectionalSize size, IUpdatables updatables) {
		switch (mProperties.mColumnSizeMode.getOptionalValue(updatables)) {
			case Fixed:
			case Minimum:
				return (DimensionUtils.roundToInt(calculateLayoutProperties(size, updatables).getColumnSize()));

			case Fill:
				// Fill splits the column axis between the configured count after removing the
				// spacing from getSpacing; Math.max keeps the gap count from going negative when
				// the count is zero.
				int columnCount = mProperties.mColumnCount.getOptionalValue(updatables).intValue();
				int spacing = getSpacing(size, updatables);
				int totalSpacing = spacing * (!mProperties.mColumnOuterGaps.getCurrentValue().getValue() ? Math.max(0, columnCount - 1) : Math.max(0, columnCount + 1));
				int freeSpace = size.getColumnSize() - totalSpacing;

				return DimensionUtils.divideSpace(freeSpace, columnCount);

			default:
				return (ITEM_VIEW_TYPE_FOOTER);
		}
	}

	private int getRowSize(ColumnDirectionalSize size, IUpdatables updatables) {
		ColumnDirectionalSize properties = calculateLayoutProperties(size, updatables);

		switch (mProperties.mRowSizeMode.getOptionalValue(updatables)) {
			case Fixed:
			case Ratio:
				return DimensionUtils.roundToInt(properties.getRowSize());

			case Page:
			default:
				int rowCount = mProperties.mRowCount.getOptionalValue(updatables).intValue();
				int rowSpacing = getRowGapSize(size, updatables);
				// As in calculateLayoutProperties, the outer row gaps count only when they are on.
				int totalRowSpacing = rowSpacing * Math.max(0, mProperties.mRowOuterGaps.getOptionalValue(updatables).getValue() ? rowCount + 1 : rowCount - 1);
				int availableSize = size.getRowSize() - totalRowSpacing;

				return DimensionUtils.divideSpace(availableSize, rowCount);
		}
	}

	public int getColumnCount(ColumnDirectionalSize size, IUpdatables updatables) {
		return getColumnProperties(size, updatables).getColumnCount();
	}

	/**
	 * Any priority other than Size takes the fixed-count route.
	 */
	public ColumnProperties getColumnProperties(ColumnDirectionalSize size, IUpdatables updatables) {
		switch (mProperties.mColumnSizePriority.getOptionalValue(updatables)) {
			case Size:
				return calculateColumnPropertiesWithFixedColumnSize(DimensionUtils.toAvailableSize(size.getColumnSize()), updatables);

			default:
				return calculateColumnPropertiesWithFixedColumnCount(DimensionUtils.toAvailableSize(size.getColumnSize()), updatables);
		}

	}

	@Override
	public int getItemCount() {
		// Counts the first group's items plus one slot each for header and footer, so 10 items
		// with both give 12; with no children the list is empty.
		return mProperties.mChildren != null ? mProperties.mChildren.viewAtIndex(0).cellProperties.getNumberOfItems() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0) : 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Stored because RecyclerView asks for the type of a position before creating a holder for
		// it, and onCreateViewHolder has no position argument.
		lastPositionGuess = position;
		if (mHeader != null && position == 0) {
			return ITEM_VIEW_TYPE_HEADER;
		}
		if (mFooter != null && position == getItemCount() - 1) {
			return ITEM_VIEW_TYPE_FOOTER;
		}
		// The group sees the header-adjusted index, the same one used for binding.
		return mProperties.mChildren.viewAtIndex(0).cellProperties.getItemViewType(getCorrectPosition(position));
	}

	public int getRowGapSize(ColumnDirectionalSize size, IUpdatables updatables) {
		switch (mProperties.mRowGapMode.getOptionalValue(updatables)) {
			case Fixed:
				return DimensionUtils.roundToInt(mProperties.mRowGapSize.getOptionalValue(updatables).floatValue());

			case Ratio:
				// Ratio row gaps scale the computed column gap, so they follow whichever column
				// route the priority selects.
				return DimensionUtils.roundToInt(getColumnProperties(size, updatables).getColumnGapSize() * mProperties.mRowGapRatio.getOptionalValue(updatables).floatValue());

			default:
				return 0;
		}
	}

	public int getSpacing(ColumnDirectionalSize size, IUpdatables updatables) {
		return DimensionUtils.roundToInt(getColumnProperties(size, updatables).getColumnGapSize());
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only ever returns this class's nested holders.
		onBindViewHolder((ViewHolder) holder, position);
	}

	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		// Header and footer holders ignore the index; cell holders pass it to the group's cell
		// properties.
		holder.onBindViewHolder(getCorrectPosition(position));
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (viewType == ITEM_VIEW_TYPE_HEADER) {
			FrameLayout frameLayout = new FrameLayout(parent.getContext());
			// MATCH_PARENT along the column axis and WRAP_CONTENT along the row axis, turned into
			// width and height for the configured column direction.
			ColumnDirectionalSize size = new ColumnDirectionalSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					mProperties.mColumnDirection.getOptionalValue(DefaultUpdatables.INSTANCE));
			frameLayout.setLayoutParams(new RecyclerView.LayoutParams(size.getWidth(), size.getHeight()));

			return new ViewHolder.Header(mHeader, frameLayout, mProperties);
		} else if (viewType == ITEM_VIEW_TYPE_FOOTER) {
			FrameLayout frameLayout = new FrameLayout(parent.getContext());
			ColumnDirectionalSize size = new ColumnDirectionalSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					mProperties.mColumnDirection.getOptionalValue(DefaultUpdatables.INSTANCE));
			frameLayout.setLayoutParams(new RecyclerView.LayoutParams(size.getWidth(), size.getHeight()));

			return new ViewHolder.Footer(mFooter, frameLayout, mProperties);
		} else {
			// Supplies cell sizes from the container the cell sits in, ignoring the width and
			// height passed in, so the cell must already have a parent View when derive runs.
			IOccasioArchitect occasioArchitect = new IOccasioArchitect() {
				@Override
				public Derivation derive(View view, int width, int height) {
					// The cell size is derived from the size of the view's parent
					View container = (View) view.getParent();
					Size derivedSize = getCollectionViewCellSize(getColumnDirectionalSize(new Size(container.getWidth(), container.getHeight()), DefaultUpdatables.INSTANCE), DefaultUpdatables.INSTANCE);
					return new Derivation(derivedSize.getWidth(), derivedSize.getHeight());
				}
			};

			//Create view holder for different item view type
			CollectionViewGroupProperties collectionViewGroupProperties = mProperties.mChildren.viewAtIndex(0);
			// The group creates fresh cell properties for this view type; they are cast to
			// CollectionViewCellProperties for initialisation and inflation.
			CollectionViewCellProperties cellProperties = (CollectionViewCellProperties) collectionViewGroupProperties.cellProperties.createViewHolderForType(viewType);

			//Init view holder
			if (lastPositionGuess != null) {
				((RecyclingReplicatableCollection) mProperties.mChildren.viewAtIndex(0).cellProperties).initViewHolderAtIndex(cellProperties, getCorrectPosition(lastPositionGuess));
				lastPositionGuess = null;
			} else {
				// Without a guess the cell is created uninitialised and gets its data only when
				// onBindViewHolder runs.
				Log.w("CollectionAdapter", "No last position guess");
			}

			//Init android view
			CollectionViewCell collectionViewCell = (CollectionViewCell) cellProperties.init(this.parent, collectionViewGroupProperties);
			// The view starts as MATCH_PARENT on both axes; the architect set next supplies the
			// cell's derived size.
			collectionViewCell.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));

			//Set occasio architect
			collectionViewCell.setOccasioArchitect(occasioArchitect);

			//Create view holder
			ViewHolder viewHolder = new ViewHolder.Cell(collectionViewCell, mProperties);

			return viewHolder;
		}
	}

}
