/*
 * Acts as both the item click and the item long-click listener for a map-settings list adapter. It
 * sends the clicked position to the dialog handler that matches the id fixed at construction. The
 * same id picks the list in both callbacks, so a short press and a long press on one list reach
 * matching handler pairs.
 */
package com.valledor.rtksurvey.dialog;

import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;

public final class MapSettingsDialogItemListener implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemLongClickListener {
  public final int actionId;

  public final MapSettingsDialog dialog;

  public MapSettingsDialogItemListener(MapSettingsDialog mapSettingsDialog, int actionId) {
    this.actionId = actionId;
    this.dialog = mapSettingsDialog;
  }

  @Override // com.chad.library.adapter4.BaseQuickAdapter.OnItemClickListener
  public void onClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
    // Ids 0, 1 and 2 pick the vector MBTiles, theme and VTM theme handlers; any other id picks the
    // raster MBTiles handler.
    switch (this.actionId) {
      case 0:
        this.dialog.handleMBTilesVectorFileOptionClick(position);
        break;
      case 1:
        this.dialog.handleMapsforgeThemeOptionClick(position);
        break;
      case 2:
        this.dialog.handleMapsforgeVtmThemeOptionClick(position);
        break;
      default:
        this.dialog.handleMBTilesRasterFileOptionClick(position);
        break;
    }
  }

  @Override // com.chad.library.adapter4.BaseQuickAdapter.OnItemLongClickListener
  public boolean onLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
    switch (this.actionId) {
      case 0:
        this.dialog.handleMBTilesVectorFileLongOptionClick(position);
        return true;
      case 1:
        this.dialog.handleMapsforgeThemeOptionLongClick(position);
        return true;
      case 2:
        this.dialog.handleMapsforgeVtmThemeOptionLongClick(position);
        return true;
      default:
        this.dialog.handleMBTilesRasterFileOptionLongClick(position);
        return true;
    }
  }
}
