/*
 * Holds typed references to the views of the dialog_map_settings layout, so callers reach each
 * view without looking it up again. An instance comes from either inflate overload, which inflates
 * the layout and hands the new root to bind, or from calling bind directly on a root that is
 * already inflated. bind resolves 82 child ids in alphabetical order of id name. The first id it
 * cannot find aborts the whole binding with a NullPointerException that names that id. Every field
 * is final, so once built, an instance never changes which views it points to.
 */
package com.valledor.rtksurvey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.valledor.rtksurvey.R;

/**
 * Typed views of dialog_map_settings: the map engine row, the map source row in a horizontal
 * scroller, and the MBTiles / Mapsforge file and theme option lists.
 */
public final class DialogMapSettingsBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts its argument to LinearLayout only after all 82 lookups
     * succeed, so a root of another type first passes every missing-id check and then fails with
     * ClassCastException.
     */
    private final LinearLayout rootView;

    /**
     * The 18 fl fields fall into three sets by suffix: one per map source (14), one per engine
     * (the three ending in Engine), and flClose.
     */
    public final FrameLayout flAmap;
    public final FrameLayout flArcgisWorldImagery;
    public final FrameLayout flBlackGrid;
    public final FrameLayout flClose;
    public final FrameLayout flGoogleSatellite;
    public final FrameLayout flGoogleTerrain;
    public final FrameLayout flGreyGrid;
    public final FrameLayout flMapsforge;
    /**
     * The three Engine-suffixed fl fields pair with the iv, ll and tv fields that share their
     * suffix; the suffixes match the three engines listed in MapEngineSourceRuleEnum.
     */
    public final FrameLayout flMapsforgeEngine;
    public final FrameLayout flMapsforgeVtmEngine;
    public final FrameLayout flMbtilesRaster;
    public final FrameLayout flMbtilesVector;
    public final FrameLayout flOpenStreetMap;
    public final FrameLayout flOpenlayersEngine;
    public final FrameLayout flTiandituSatellite;
    public final FrameLayout flTiandituVector;
    public final FrameLayout flVworld2d;
    public final FrameLayout flWhiteGrid;
    /**
     * It is typed as HorizontalScrollView rather than View, so callers can use its scrolling
     * methods without a cast.
     */
    public final HorizontalScrollView hsvMapSourceContainer;
    /**
     * Only the engine suffixes have an iv field; the source suffixes carry a siv field instead.
     */
    public final ImageView ivMapsforgeEngine;
    public final ImageView ivMapsforgeVtmEngine;
    public final ImageView ivOpenlayersEngine;
    /**
     * There are 17 ll fields, and they use exactly the suffixes of the fl fields other than
     * flClose: one per map source and one per engine.
     */
    public final LinearLayout llAmap;
    public final LinearLayout llArcgisWorldImagery;
    public final LinearLayout llBlackGrid;
    public final LinearLayout llGoogleSatellite;
    public final LinearLayout llGoogleTerrain;
    public final LinearLayout llGreyGrid;
    public final LinearLayout llMapsforge;
    public final LinearLayout llMapsforgeEngine;
    public final LinearLayout llMapsforgeVtmEngine;
    public final LinearLayout llMbtilesRaster;
    public final LinearLayout llMbtilesVector;
    public final LinearLayout llOpenStreetMap;
    public final LinearLayout llOpenlayersEngine;
    public final LinearLayout llTiandituSatellite;
    public final LinearLayout llTiandituVector;
    public final LinearLayout llVworld2d;
    public final LinearLayout llWhiteGrid;
    /**
     * There are four rl fields, and each pairs by name with one rv option list and one Custom tv
     * field: Mapsforge theme, Mapsforge VTM theme, MBTiles raster file and MBTiles vector file.
     */
    public final RelativeLayout rlMapsforgeTheme;
    public final RelativeLayout rlMapsforgeVtmTheme;
    public final RelativeLayout rlMbtilesRasterFile;
    public final RelativeLayout rlMbtilesVectorFile;
    /**
     * This class sets no adapter on these lists, and a RecyclerView without an adapter lays out no
     * items until the caller attaches one.
     */
    public final RecyclerView rvMapsforgeThemeOptions;
    public final RecyclerView rvMapsforgeVtmThemeOptions;
    public final RecyclerView rvMbtilesRasterFileOptions;
    public final RecyclerView rvMbtilesVectorFileOptions;
    /**
     * There are 14 siv fields, one per map source, with suffixes identical to the source fl, ll
     * and tv fields.
     */
    public final ShapeableImageView sivAmap;
    public final ShapeableImageView sivArcgisWorldImagery;
    public final ShapeableImageView sivBlackGrid;
    public final ShapeableImageView sivGoogleSatellite;
    public final ShapeableImageView sivGoogleTerrain;
    public final ShapeableImageView sivGreyGrid;
    public final ShapeableImageView sivMapsforge;
    public final ShapeableImageView sivMbtilesRaster;
    public final ShapeableImageView sivMbtilesVector;
    public final ShapeableImageView sivOpenStreetMap;
    public final ShapeableImageView sivTiandituSatellite;
    public final ShapeableImageView sivTiandituVector;
    public final ShapeableImageView sivVworld2d;
    public final ShapeableImageView sivWhiteGrid;
    /**
     * There are 21 tv fields: 14 source labels, 3 engine labels and the 4 Custom labels tied to
     * the rl/rv sections.
     */
    public final TextView tvAmap;
    public final TextView tvArcgisWorldImagery;
    public final TextView tvBlackGrid;
    public final TextView tvGoogleSatellite;
    public final TextView tvGoogleTerrain;
    public final TextView tvGreyGrid;
    public final TextView tvMapsforge;
    public final TextView tvMapsforgeEngine;
    public final TextView tvMapsforgeThemeCustom;
    public final TextView tvMapsforgeVtmEngine;
    public final TextView tvMapsforgeVtmThemeCustom;
    public final TextView tvMbtilesRaster;
    public final TextView tvMbtilesRasterFileCustom;
    public final TextView tvMbtilesVector;
    public final TextView tvMbtilesVectorFileCustom;
    public final TextView tvOpenStreetMap;
    public final TextView tvOpenlayersEngine;
    public final TextView tvTiandituSatellite;
    public final TextView tvTiandituVector;
    public final TextView tvVworld2d;
    public final TextView tvWhiteGrid;

    /**
     * The constructor stores whatever it is given, nulls included, so only bind guarantees that
     * every field is non-null. Parameters follow field order exactly. Swapping two of the same
     * type, such as two TextViews, still compiles but binds the wrong view.
     */
    public DialogMapSettingsBinding(LinearLayout rootView, FrameLayout flAmap,
            FrameLayout flArcgisWorldImagery, FrameLayout flBlackGrid, FrameLayout flClose,
            FrameLayout flGoogleSatellite, FrameLayout flGoogleTerrain, FrameLayout flGreyGrid,
            FrameLayout flMapsforge, FrameLayout flMapsforgeEngine, FrameLayout flMapsforgeVtmEngine,
            FrameLayout flMbtilesRaster, FrameLayout flMbtilesVector, FrameLayout flOpenStreetMap,
            FrameLayout flOpenlayersEngine, FrameLayout flTiandituSatellite, FrameLayout flTiandituVector,
            FrameLayout flVworld2d, FrameLayout flWhiteGrid, HorizontalScrollView hsvMapSourceContainer,
            ImageView ivMapsforgeEngine, ImageView ivMapsforgeVtmEngine, ImageView ivOpenlayersEngine,
            LinearLayout llAmap, LinearLayout llArcgisWorldImagery, LinearLayout llBlackGrid,
            LinearLayout llGoogleSatellite, LinearLayout llGoogleTerrain, LinearLayout llGreyGrid,
            LinearLayout llMapsforge, LinearLayout llMapsforgeEngine, LinearLayout llMapsforgeVtmEngine,
            LinearLayout llMbtilesRaster, LinearLayout llMbtilesVector, LinearLayout llOpenStreetMap,
            LinearLayout llOpenlayersEngine, LinearLayout llTiandituSatellite, LinearLayout llTiandituVector,
            LinearLayout llVworld2d, LinearLayout llWhiteGrid, RelativeLayout rlMapsforgeTheme,
            RelativeLayout rlMapsforgeVtmTheme, RelativeLayout rlMbtilesRasterFile,
            RelativeLayout rlMbtilesVectorFile, RecyclerView rvMapsforgeThemeOptions,
            RecyclerView rvMapsforgeVtmThemeOptions, RecyclerView rvMbtilesRasterFileOptions,
            RecyclerView rvMbtilesVectorFileOptions, ShapeableImageView sivAmap,
            ShapeableImageView sivArcgisWorldImagery, ShapeableImageView sivBlackGrid,
            ShapeableImageView sivGoogleSatellite, ShapeableImageView sivGoogleTerrain,
            ShapeableImageView sivGreyGrid, ShapeableImageView sivMapsforge,
            ShapeableImageView sivMbtilesRaster, ShapeableImageView sivMbtilesVector,
            ShapeableImageView sivOpenStreetMap, ShapeableImageView sivTiandituSatellite,
            ShapeableImageView sivTiandituVector, ShapeableImageView sivVworld2d,
            ShapeableImageView sivWhiteGrid, TextView tvAmap, TextView tvArcgisWorldImagery,
            TextView tvBlackGrid, TextView tvGoogleSatellite, TextView tvGoogleTerrain, TextView tvGreyGrid,
            TextView tvMapsforge, TextView tvMapsforgeEngine, TextView tvMapsforgeThemeCustom,
            TextView tvMapsforgeVtmEngine, TextView tvMapsforgeVtmThemeCustom, TextView tvMbtilesRaster,
            TextView tvMbtilesRasterFileCustom, TextView tvMbtilesVector, TextView tvMbtilesVectorFileCustom,
            TextView tvOpenStreetMap, TextView tvOpenlayersEngine, TextView tvTiandituSatellite,
            TextView tvTiandituVector, TextView tvVworld2d, TextView tvWhiteGrid) {
        // These are plain stores in declaration order, with no lookups or checks, so building the
        // object costs 83 field writes: the root plus 82 views.
        this.rootView = rootView;
        this.flAmap = flAmap;
        this.flArcgisWorldImagery = flArcgisWorldImagery;
        this.flBlackGrid = flBlackGrid;
        this.flClose = flClose;
        this.flGoogleSatellite = flGoogleSatellite;
        this.flGoogleTerrain = flGoogleTerrain;
        this.flGreyGrid = flGreyGrid;
        this.flMapsforge = flMapsforge;
        this.flMapsforgeEngine = flMapsforgeEngine;
        this.flMapsforgeVtmEngine = flMapsforgeVtmEngine;
        this.flMbtilesRaster = flMbtilesRaster;
        this.flMbtilesVector = flMbtilesVector;
        this.flOpenStreetMap = flOpenStreetMap;
        this.flOpenlayersEngine = flOpenlayersEngine;
        this.flTiandituSatellite = flTiandituSatellite;
        this.flTiandituVector = flTiandituVector;
        this.flVworld2d = flVworld2d;
        this.flWhiteGrid = flWhiteGrid;
        this.hsvMapSourceContainer = hsvMapSourceContainer;
        this.ivMapsforgeEngine = ivMapsforgeEngine;
        this.ivMapsforgeVtmEngine = ivMapsforgeVtmEngine;
        this.ivOpenlayersEngine = ivOpenlayersEngine;
        this.llAmap = llAmap;
        this.llArcgisWorldImagery = llArcgisWorldImagery;
        this.llBlackGrid = llBlackGrid;
        this.llGoogleSatellite = llGoogleSatellite;
        this.llGoogleTerrain = llGoogleTerrain;
        this.llGreyGrid = llGreyGrid;
        this.llMapsforge = llMapsforge;
        this.llMapsforgeEngine = llMapsforgeEngine;
        this.llMapsforgeVtmEngine = llMapsforgeVtmEngine;
        this.llMbtilesRaster = llMbtilesRaster;
        this.llMbtilesVector = llMbtilesVector;
        this.llOpenStreetMap = llOpenStreetMap;
        this.llOpenlayersEngine = llOpenlayersEngine;
        this.llTiandituSatellite = llTiandituSatellite;
        this.llTiandituVector = llTiandituVector;
        this.llVworld2d = llVworld2d;
        this.llWhiteGrid = llWhiteGrid;
        this.rlMapsforgeTheme = rlMapsforgeTheme;
        this.rlMapsforgeVtmTheme = rlMapsforgeVtmTheme;
        this.rlMbtilesRasterFile = rlMbtilesRasterFile;
        this.rlMbtilesVectorFile = rlMbtilesVectorFile;
        this.rvMapsforgeThemeOptions = rvMapsforgeThemeOptions;
        this.rvMapsforgeVtmThemeOptions = rvMapsforgeVtmThemeOptions;
        this.rvMbtilesRasterFileOptions = rvMbtilesRasterFileOptions;
        this.rvMbtilesVectorFileOptions = rvMbtilesVectorFileOptions;
        this.sivAmap = sivAmap;
        this.sivArcgisWorldImagery = sivArcgisWorldImagery;
        this.sivBlackGrid = sivBlackGrid;
        this.sivGoogleSatellite = sivGoogleSatellite;
        this.sivGoogleTerrain = sivGoogleTerrain;
        this.sivGreyGrid = sivGreyGrid;
        this.sivMapsforge = sivMapsforge;
        this.sivMbtilesRaster = sivMbtilesRaster;
        this.sivMbtilesVector = sivMbtilesVector;
        this.sivOpenStreetMap = sivOpenStreetMap;
        this.sivTiandituSatellite = sivTiandituSatellite;
        this.sivTiandituVector = sivTiandituVector;
        this.sivVworld2d = sivVworld2d;
        this.sivWhiteGrid = sivWhiteGrid;
        this.tvAmap = tvAmap;
        this.tvArcgisWorldImagery = tvArcgisWorldImagery;
        this.tvBlackGrid = tvBlackGrid;
        this.tvGoogleSatellite = tvGoogleSatellite;
        this.tvGoogleTerrain = tvGoogleTerrain;
        this.tvGreyGrid = tvGreyGrid;
        this.tvMapsforge = tvMapsforge;
        this.tvMapsforgeEngine = tvMapsforgeEngine;
        this.tvMapsforgeThemeCustom = tvMapsforgeThemeCustom;
        this.tvMapsforgeVtmEngine = tvMapsforgeVtmEngine;
        this.tvMapsforgeVtmThemeCustom = tvMapsforgeVtmThemeCustom;
        this.tvMbtilesRaster = tvMbtilesRaster;
        this.tvMbtilesRasterFileCustom = tvMbtilesRasterFileCustom;
        this.tvMbtilesVector = tvMbtilesVector;
        this.tvMbtilesVectorFileCustom = tvMbtilesVectorFileCustom;
        this.tvOpenStreetMap = tvOpenStreetMap;
        this.tvOpenlayersEngine = tvOpenlayersEngine;
        this.tvTiandituSatellite = tvTiandituSatellite;
        this.tvTiandituVector = tvTiandituVector;
        this.tvVworld2d = tvVworld2d;
        this.tvWhiteGrid = tvWhiteGrid;
    }

    /**
     * This covariant override returns LinearLayout rather than View, so callers get the layout
     * type without a cast; it is the same object that was passed to bind.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, LayoutInflater has no container to build LayoutParams from. The root's
     * layout_ attributes in the XML therefore take effect only once something adds the view to a
     * parent.
     */
    public static DialogMapSettingsBinding inflate(LayoutInflater inflater) {
        // Passing a null parent together with false means the attach branch in the other overload
        // never runs for this call.
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to LayoutInflater with attachToRoot false, so the root gets LayoutParams
     * made from parent, and the addView below is the only place it is attached. For example,
     * inflate(inflater, container, true) inflates, adds the root to container, then binds.
     */
    public static DialogMapSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_map_settings, parent, false);
        // Calling with attachToParent true and a null parent throws NullPointerException at
        // addView, before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView. If the layout lacks one of the 82 ids, the throw happens
        // with the root already added to parent when attachToParent was true.
        return bind(root);
    }

    /**
     * Accepts any already inflated root, not only one from inflate. rootView must contain every id
     * below and must be a LinearLayout, or this throws.
     */
    public static DialogMapSettingsBinding bind(View rootView) {
        // id is declared outside the labeled block so that, after a break, it still holds the id
        // of the lookup that failed, and the throw below reads it.
        int id;
        // Each failed lookup breaks out of this labeled block, skipping all later lookups and the
        // return, and falls through to the throw. The label and the String named missingId further
        // down live in separate Java namespaces, so they do not clash.
        missingId: {
            // id is set before each lookup, not after, which keeps the reported name right: if
            // fl_amap is absent, the block exits with id equal to R.id.fl_amap.
            id = R.id.fl_amap;
            // ViewBindings.findChildViewById returns null rather than throwing when no view under
            // rootView has this id, which is why every result is null-checked.
            FrameLayout flAmap = ViewBindings.findChildViewById(rootView, id);
            if (flAmap == null) {
                break missingId;
            }
            id = R.id.fl_arcgis_world_imagery;
            FrameLayout flArcgisWorldImagery = ViewBindings.findChildViewById(rootView, id);
            if (flArcgisWorldImagery == null) {
                break missingId;
            }
            id = R.id.fl_black_grid;
            FrameLayout flBlackGrid = ViewBindings.findChildViewById(rootView, id);
            if (flBlackGrid == null) {
                break missingId;
            }
            // flClose has no matching ll, siv or tv field, but it is required all the same.
            // Lookups stop at the first failure, so if both fl_close and tv_amap are missing, only
            // fl_close is reported.
            id = R.id.fl_close;
            FrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
            if (flClose == null) {
                break missingId;
            }
            id = R.id.fl_google_satellite;
            FrameLayout flGoogleSatellite = ViewBindings.findChildViewById(rootView, id);
            if (flGoogleSatellite == null) {
                break missingId;
            }
            id = R.id.fl_google_terrain;
            FrameLayout flGoogleTerrain = ViewBindings.findChildViewById(rootView, id);
            if (flGoogleTerrain == null) {
                break missingId;
            }
            id = R.id.fl_grey_grid;
            FrameLayout flGreyGrid = ViewBindings.findChildViewById(rootView, id);
            if (flGreyGrid == null) {
                break missingId;
            }
            id = R.id.fl_mapsforge;
            FrameLayout flMapsforge = ViewBindings.findChildViewById(rootView, id);
            if (flMapsforge == null) {
                break missingId;
            }
            // Engine ids sit among the source ids purely by alphabetical order, so
            // fl_mapsforge_engine is checked after fl_mapsforge and before fl_mbtiles_raster.
            id = R.id.fl_mapsforge_engine;
            FrameLayout flMapsforgeEngine = ViewBindings.findChildViewById(rootView, id);
            if (flMapsforgeEngine == null) {
                break missingId;
            }
            id = R.id.fl_mapsforge_vtm_engine;
            FrameLayout flMapsforgeVtmEngine = ViewBindings.findChildViewById(rootView, id);
            if (flMapsforgeVtmEngine == null) {
                break missingId;
            }
            id = R.id.fl_mbtiles_raster;
            FrameLayout flMbtilesRaster = ViewBindings.findChildViewById(rootView, id);
            if (flMbtilesRaster == null) {
                break missingId;
            }
            id = R.id.fl_mbtiles_vector;
            FrameLayout flMbtilesVector = ViewBindings.findChildViewById(rootView, id);
            if (flMbtilesVector == null) {
                break missingId;
            }
            // Underscore sorts before lowercase letters, which is why fl_open_street_map is
            // checked before fl_openlayers_engine.
            id = R.id.fl_open_street_map;
            FrameLayout flOpenStreetMap = ViewBindings.findChildViewById(rootView, id);
            if (flOpenStreetMap == null) {
                break missingId;
            }
            id = R.id.fl_openlayers_engine;
            FrameLayout flOpenlayersEngine = ViewBindings.findChildViewById(rootView, id);
            if (flOpenlayersEngine == null) {
                break missingId;
            }
            id = R.id.fl_tianditu_satellite;
            FrameLayout flTiandituSatellite = ViewBindings.findChildViewById(rootView, id);
            if (flTiandituSatellite == null) {
                break missingId;
            }
            id = R.id.fl_tianditu_vector;
            FrameLayout flTiandituVector = ViewBindings.findChildViewById(rootView, id);
            if (flTiandituVector == null) {
                break missingId;
            }
            id = R.id.fl_vworld2d;
            FrameLayout flVworld2d = ViewBindings.findChildViewById(rootView, id);
            if (flVworld2d == null) {
                break missingId;
            }
            id = R.id.fl_white_grid;
            FrameLayout flWhiteGrid = ViewBindings.findChildViewById(rootView, id);
            if (flWhiteGrid == null) {
                break missingId;
            }
            // Every lookup starts from rootView, not from this scroller, so the views inside it
            // are found by their own ids wherever they are nested.
            id = R.id.hsv_map_source_container;
            HorizontalScrollView hsvMapSourceContainer = ViewBindings.findChildViewById(rootView, id);
            if (hsvMapSourceContainer == null) {
                break missingId;
            }
            // If any of these three ids is missing from the layout, every bind call throws, so
            // removing an engine from the XML means removing its lookups, constructor parameters
            // and fields as well.
            id = R.id.iv_mapsforge_engine;
            ImageView ivMapsforgeEngine = ViewBindings.findChildViewById(rootView, id);
            if (ivMapsforgeEngine == null) {
                break missingId;
            }
            id = R.id.iv_mapsforge_vtm_engine;
            ImageView ivMapsforgeVtmEngine = ViewBindings.findChildViewById(rootView, id);
            if (ivMapsforgeVtmEngine == null) {
                break missingId;
            }
            id = R.id.iv_openlayers_engine;
            ImageView ivOpenlayersEngine = ViewBindings.findChildViewById(rootView, id);
            if (ivOpenlayersEngine == null) {
                break missingId;
            }
            // The 17 ll lookups repeat the suffix order of the fl run, without close.
            id = R.id.ll_amap;
            LinearLayout llAmap = ViewBindings.findChildViewById(rootView, id);
            if (llAmap == null) {
                break missingId;
            }
            id = R.id.ll_arcgis_world_imagery;
            LinearLayout llArcgisWorldImagery = ViewBindings.findChildViewById(rootView, id);
            if (llArcgisWorldImagery == null) {
                break missingId;
            }
            id = R.id.ll_black_grid;
            LinearLayout llBlackGrid = ViewBindings.findChildViewById(rootView, id);
            if (llBlackGrid == null) {
                break missingId;
            }
            id = R.id.ll_google_satellite;
            LinearLayout llGoogleSatellite = ViewBindings.findChildViewById(rootView, id);
            if (llGoogleSatellite == null) {
                break missingId;
            }
            id = R.id.ll_google_terrain;
            LinearLayout llGoogleTerrain = ViewBindings.findChildViewById(rootView, id);
            if (llGoogleTerrain == null) {
                break missingId;
            }
            id = R.id.ll_grey_grid;
            LinearLayout llGreyGrid = ViewBindings.findChildViewById(rootView, id);
            if (llGreyGrid == null) {
                break missingId;
            }
            id = R.id.ll_mapsforge;
            LinearLayout llMapsforge = ViewBindings.findChildViewById(rootView, id);
            if (llMapsforge == null) {
                break missingId;
            }
            id = R.id.ll_mapsforge_engine;
            LinearLayout llMapsforgeEngine = ViewBindings.findChildViewById(rootView, id);
            if (llMapsforgeEngine == null) {
                break missingId;
            }
            id = R.id.ll_mapsforge_vtm_engine;
            LinearLayout llMapsforgeVtmEngine = ViewBindings.findChildViewById(rootView, id);
            if (llMapsforgeVtmEngine == null) {
                break missingId;
            }
            id = R.id.ll_mbtiles_raster;
            LinearLayout llMbtilesRaster = ViewBindings.findChildViewById(rootView, id);
            if (llMbtilesRaster == null) {
                break missingId;
            }
            id = R.id.ll_mbtiles_vector;
            LinearLayout llMbtilesVector = ViewBindings.findChildViewById(rootView, id);
            if (llMbtilesVector == null) {
                break missingId;
            }
            id = R.id.ll_open_street_map;
            LinearLayout llOpenStreetMap = ViewBindings.findChildViewById(rootView, id);
            if (llOpenStreetMap == null) {
                break missingId;
            }
            id = R.id.ll_openlayers_engine;
            LinearLayout llOpenlayersEngine = ViewBindings.findChildViewById(rootView, id);
            if (llOpenlayersEngine == null) {
                break missingId;
            }
            id = R.id.ll_tianditu_satellite;
            LinearLayout llTiandituSatellite = ViewBindings.findChildViewById(rootView, id);
            if (llTiandituSatellite == null) {
                break missingId;
            }
            id = R.id.ll_tianditu_vector;
            LinearLayout llTiandituVector = ViewBindings.findChildViewById(rootView, id);
            if (llTiandituVector == null) {
                break missingId;
            }
            id = R.id.ll_vworld2d;
            LinearLayout llVworld2d = ViewBindings.findChildViewById(rootView, id);
            if (llVworld2d == null) {
                break missingId;
            }
            id = R.id.ll_white_grid;
            LinearLayout llWhiteGrid = ViewBindings.findChildViewById(rootView, id);
            if (llWhiteGrid == null) {
                break missingId;
            }
            // These four sections are required even while hidden: a view with visibility GONE is
            // still in the tree, and findChildViewById finds it.
            id = R.id.rl_mapsforge_theme;
            RelativeLayout rlMapsforgeTheme = ViewBindings.findChildViewById(rootView, id);
            if (rlMapsforgeTheme == null) {
                break missingId;
            }
            id = R.id.rl_mapsforge_vtm_theme;
            RelativeLayout rlMapsforgeVtmTheme = ViewBindings.findChildViewById(rootView, id);
            if (rlMapsforgeVtmTheme == null) {
                break missingId;
            }
            id = R.id.rl_mbtiles_raster_file;
            RelativeLayout rlMbtilesRasterFile = ViewBindings.findChildViewById(rootView, id);
            if (rlMbtilesRasterFile == null) {
                break missingId;
            }
            id = R.id.rl_mbtiles_vector_file;
            RelativeLayout rlMbtilesVectorFile = ViewBindings.findChildViewById(rootView, id);
            if (rlMbtilesVectorFile == null) {
                break missingId;
            }
            // Because findChildViewById is generic, a view of another class under this id fails
            // with ClassCastException at this assignment, not with the missing-id message.
            id = R.id.rv_mapsforge_theme_options;
            RecyclerView rvMapsforgeThemeOptions = ViewBindings.findChildViewById(rootView, id);
            if (rvMapsforgeThemeOptions == null) {
                break missingId;
            }
            id = R.id.rv_mapsforge_vtm_theme_options;
            RecyclerView rvMapsforgeVtmThemeOptions = ViewBindings.findChildViewById(rootView, id);
            if (rvMapsforgeVtmThemeOptions == null) {
                break missingId;
            }
            id = R.id.rv_mbtiles_raster_file_options;
            RecyclerView rvMbtilesRasterFileOptions = ViewBindings.findChildViewById(rootView, id);
            if (rvMbtilesRasterFileOptions == null) {
                break missingId;
            }
            id = R.id.rv_mbtiles_vector_file_options;
            RecyclerView rvMbtilesVectorFileOptions = ViewBindings.findChildViewById(rootView, id);
            if (rvMbtilesVectorFileOptions == null) {
                break missingId;
            }
            // ShapeableImageView comes from the Material library, and the layout must use that
            // class or a subclass for these ids, for the same cast reason.
            id = R.id.siv_amap;
            ShapeableImageView sivAmap = ViewBindings.findChildViewById(rootView, id);
            if (sivAmap == null) {
                break missingId;
            }
            id = R.id.siv_arcgis_world_imagery;
            ShapeableImageView sivArcgisWorldImagery = ViewBindings.findChildViewById(rootView, id);
            if (sivArcgisWorldImagery == null) {
                break missingId;
            }
            id = R.id.siv_black_grid;
            ShapeableImageView sivBlackGrid = ViewBindings.findChildViewById(rootView, id);
            if (sivBlackGrid == null) {
                break missingId;
            }
            id = R.id.siv_google_satellite;
            ShapeableImageView sivGoogleSatellite = ViewBindings.findChildViewById(rootView, id);
            if (sivGoogleSatellite == null) {
                break missingId;
            }
            id = R.id.siv_google_terrain;
            ShapeableImageView sivGoogleTerrain = ViewBindings.findChildViewById(rootView, id);
            if (sivGoogleTerrain == null) {
                break missingId;
            }
            id = R.id.siv_grey_grid;
            ShapeableImageView sivGreyGrid = ViewBindings.findChildViewById(rootView, id);
            if (sivGreyGrid == null) {
                break missingId;
            }
            id = R.id.siv_mapsforge;
            ShapeableImageView sivMapsforge = ViewBindings.findChildViewById(rootView, id);
            if (sivMapsforge == null) {
                break missingId;
            }
            id = R.id.siv_mbtiles_raster;
            ShapeableImageView sivMbtilesRaster = ViewBindings.findChildViewById(rootView, id);
            if (sivMbtilesRaster == null) {
                break missingId;
            }
            id = R.id.siv_mbtiles_vector;
            ShapeableImageView sivMbtilesVector = ViewBindings.findChildViewById(rootView, id);
            if (sivMbtilesVector == null) {
                break missingId;
            }
            id = R.id.siv_open_street_map;
            ShapeableImageView sivOpenStreetMap = ViewBindings.findChildViewById(rootView, id);
            if (sivOpenStreetMap == null) {
                break missingId;
            }
            id = R.id.siv_tianditu_satellite;
            ShapeableImageView sivTiandituSatellite = ViewBindings.findChildViewById(rootView, id);
            if (sivTiandituSatellite == null) {
                break missingId;
            }
            id = R.id.siv_tianditu_vector;
            ShapeableImageView sivTiandituVector = ViewBindings.findChildViewById(rootView, id);
            if (sivTiandituVector == null) {
                break missingId;
            }
            id = R.id.siv_vworld2d;
            ShapeableImageView sivVworld2d = ViewBindings.findChildViewById(rootView, id);
            if (sivVworld2d == null) {
                break missingId;
            }
            id = R.id.siv_white_grid;
            ShapeableImageView sivWhiteGrid = ViewBindings.findChildViewById(rootView, id);
            if (sivWhiteGrid == null) {
                break missingId;
            }
            // The 21 tv lookups are the largest run; getting through all of them means all 82
            // views were found.
            id = R.id.tv_amap;
            TextView tvAmap = ViewBindings.findChildViewById(rootView, id);
            if (tvAmap == null) {
                break missingId;
            }
            id = R.id.tv_arcgis_world_imagery;
            TextView tvArcgisWorldImagery = ViewBindings.findChildViewById(rootView, id);
            if (tvArcgisWorldImagery == null) {
                break missingId;
            }
            id = R.id.tv_black_grid;
            TextView tvBlackGrid = ViewBindings.findChildViewById(rootView, id);
            if (tvBlackGrid == null) {
                break missingId;
            }
            id = R.id.tv_google_satellite;
            TextView tvGoogleSatellite = ViewBindings.findChildViewById(rootView, id);
            if (tvGoogleSatellite == null) {
                break missingId;
            }
            id = R.id.tv_google_terrain;
            TextView tvGoogleTerrain = ViewBindings.findChildViewById(rootView, id);
            if (tvGoogleTerrain == null) {
                break missingId;
            }
            id = R.id.tv_grey_grid;
            TextView tvGreyGrid = ViewBindings.findChildViewById(rootView, id);
            if (tvGreyGrid == null) {
                break missingId;
            }
            id = R.id.tv_mapsforge;
            TextView tvMapsforge = ViewBindings.findChildViewById(rootView, id);
            if (tvMapsforge == null) {
                break missingId;
            }
            id = R.id.tv_mapsforge_engine;
            TextView tvMapsforgeEngine = ViewBindings.findChildViewById(rootView, id);
            if (tvMapsforgeEngine == null) {
                break missingId;
            }
            // Each _custom label's place in this run follows alphabetical id order alone, between
            // tv_mapsforge_engine and tv_mapsforge_vtm_engine.
            id = R.id.tv_mapsforge_theme_custom;
            TextView tvMapsforgeThemeCustom = ViewBindings.findChildViewById(rootView, id);
            if (tvMapsforgeThemeCustom == null) {
                break missingId;
            }
            id = R.id.tv_mapsforge_vtm_engine;
            TextView tvMapsforgeVtmEngine = ViewBindings.findChildViewById(rootView, id);
            if (tvMapsforgeVtmEngine == null) {
                break missingId;
            }
            id = R.id.tv_mapsforge_vtm_theme_custom;
            TextView tvMapsforgeVtmThemeCustom = ViewBindings.findChildViewById(rootView, id);
            if (tvMapsforgeVtmThemeCustom == null) {
                break missingId;
            }
            id = R.id.tv_mbtiles_raster;
            TextView tvMbtilesRaster = ViewBindings.findChildViewById(rootView, id);
            if (tvMbtilesRaster == null) {
                break missingId;
            }
            id = R.id.tv_mbtiles_raster_file_custom;
            TextView tvMbtilesRasterFileCustom = ViewBindings.findChildViewById(rootView, id);
            if (tvMbtilesRasterFileCustom == null) {
                break missingId;
            }
            id = R.id.tv_mbtiles_vector;
            TextView tvMbtilesVector = ViewBindings.findChildViewById(rootView, id);
            if (tvMbtilesVector == null) {
                break missingId;
            }
            id = R.id.tv_mbtiles_vector_file_custom;
            TextView tvMbtilesVectorFileCustom = ViewBindings.findChildViewById(rootView, id);
            if (tvMbtilesVectorFileCustom == null) {
                break missingId;
            }
            id = R.id.tv_open_street_map;
            TextView tvOpenStreetMap = ViewBindings.findChildViewById(rootView, id);
            if (tvOpenStreetMap == null) {
                break missingId;
            }
            id = R.id.tv_openlayers_engine;
            TextView tvOpenlayersEngine = ViewBindings.findChildViewById(rootView, id);
            if (tvOpenlayersEngine == null) {
                break missingId;
            }
            id = R.id.tv_tianditu_satellite;
            TextView tvTiandituSatellite = ViewBindings.findChildViewById(rootView, id);
            if (tvTiandituSatellite == null) {
                break missingId;
            }
            id = R.id.tv_tianditu_vector;
            TextView tvTiandituVector = ViewBindings.findChildViewById(rootView, id);
            if (tvTiandituVector == null) {
                break missingId;
            }
            id = R.id.tv_vworld2d;
            TextView tvVworld2d = ViewBindings.findChildViewById(rootView, id);
            if (tvVworld2d == null) {
                break missingId;
            }
            // tv_white_grid is the last id checked; if it alone is missing, all 81 earlier lookups
            // have already run before the throw.
            id = R.id.tv_white_grid;
            TextView tvWhiteGrid = ViewBindings.findChildViewById(rootView, id);
            if (tvWhiteGrid == null) {
                break missingId;
            }
            // This is reached only when no lookup failed, so every argument here is non-null. The
            // cast to LinearLayout is the last check, and a root of another type fails here with
            // ClassCastException.
            return new DialogMapSettingsBinding((LinearLayout) rootView, flAmap, flArcgisWorldImagery,
                    flBlackGrid, flClose, flGoogleSatellite, flGoogleTerrain, flGreyGrid, flMapsforge,
                    flMapsforgeEngine, flMapsforgeVtmEngine, flMbtilesRaster, flMbtilesVector,
                    flOpenStreetMap, flOpenlayersEngine, flTiandituSatellite, flTiandituVector, flVworld2d,
                    flWhiteGrid, hsvMapSourceContainer, ivMapsforgeEngine, ivMapsforgeVtmEngine,
                    ivOpenlayersEngine, llAmap, llArcgisWorldImagery, llBlackGrid, llGoogleSatellite,
                    llGoogleTerrain, llGreyGrid, llMapsforge, llMapsforgeEngine, llMapsforgeVtmEngine,
                    llMbtilesRaster, llMbtilesVector, llOpenStreetMap, llOpenlayersEngine,
                    llTiandituSatellite, llTiandituVector, llVworld2d, llWhiteGrid, rlMapsforgeTheme,
                    rlMapsforgeVtmTheme, rlMbtilesRasterFile, rlMbtilesVectorFile, rvMapsforgeThemeOptions,
                    rvMapsforgeVtmThemeOptions, rvMbtilesRasterFileOptions, rvMbtilesVectorFileOptions,
                    sivAmap, sivArcgisWorldImagery, sivBlackGrid, sivGoogleSatellite, sivGoogleTerrain,
                    sivGreyGrid, sivMapsforge, sivMbtilesRaster, sivMbtilesVector, sivOpenStreetMap,
                    sivTiandituSatellite, sivTiandituVector, sivVworld2d, sivWhiteGrid, tvAmap,
                    tvArcgisWorldImagery, tvBlackGrid, tvGoogleSatellite, tvGoogleTerrain, tvGreyGrid,
                    tvMapsforge, tvMapsforgeEngine, tvMapsforgeThemeCustom, tvMapsforgeVtmEngine,
                    tvMapsforgeVtmThemeCustom, tvMbtilesRaster, tvMbtilesRasterFileCustom, tvMbtilesVector,
                    tvMbtilesVectorFileCustom, tvOpenStreetMap, tvOpenlayersEngine, tvTiandituSatellite,
                    tvTiandituVector, tvVworld2d, tvWhiteGrid);
        }
        // This runs only after a break. getResourceName returns the package:type/entry form, for
        // example a name ending in :id/fl_close when fl_close was the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // This NullPointerException signals that the layout and this class disagree, not that an
        // argument was null. concat appends the full resource name to the message text.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
