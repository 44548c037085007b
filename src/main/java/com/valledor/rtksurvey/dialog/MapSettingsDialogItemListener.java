package com.valledor.rtksurvey.dialog;

import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;

/**
 * Serves four option lists, chosen by actionId: 0 vector MBTiles, 1 Mapsforge theme, 2 Mapsforge
 * VTM theme, any other value raster MBTiles. Click and long click use the same numbering.
 */
public final class MapSettingsDialogItemListener implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemLongClickListener {
  public final int actionId;

  public final MapSettingsDialog dialog;

  public MapSettingsDialogItemListener(MapSettingsDialog mapSettingsDialog, int i) {
    this.actionId = i;
    this.dialog = mapSettingsDialog;
  }

  @Override // com.chad.library.adapter4.BaseQuickAdapter.OnItemClickListener
  public void onClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
    switch (this.actionId) {
      case 0:
        MapSettingsDialog.onMbtilesVectorFileOptionClick(this.dialog, baseQuickAdapter, view, i);
        break;
      case 1:
        MapSettingsDialog.onMapsforgeThemeOptionClick(this.dialog, baseQuickAdapter, view, i);
        break;
      case 2:
        MapSettingsDialog.onMapsforgeVtmThemeOptionClick(this.dialog, baseQuickAdapter, view, i);
        break;
      default:
        MapSettingsDialog.onMbtilesRasterFileOptionClick(this.dialog, baseQuickAdapter, view, i);
        break;
    }
  }

  /**
   * Returns the handler's result unchanged, so the handler decides whether the long click is
   * consumed.
   */
  @Override // com.chad.library.adapter4.BaseQuickAdapter.OnItemLongClickListener
  public boolean onLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
    switch (this.actionId) {
      case 0:
        return MapSettingsDialog.onMbtilesVectorFileOptionLongClick(this.dialog, baseQuickAdapter, view, i);
      case 1:
        return MapSettingsDialog.onMapsforgeThemeOptionLongClick(this.dialog, baseQuickAdapter, view, i);
      case 2:
        return MapSettingsDialog.onMapsforgeVtmThemeOptionLongClick(this.dialog, baseQuickAdapter, view, i);
      default:
        return MapSettingsDialog.onMbtilesRasterFileOptionLongClick(this.dialog, baseQuickAdapter, view, i);
    }
  }
}
