package app.map.terrain;

import app.map.layers.LayerSettings;
import app.routes.PathNetwork2;

import com.pelvirel.maplayr.model.opengl.colortransformation.ColorTransformationMode;
import com.pelvirel.maplayr.model.opengl.colortransformation.LightsMode;

/**
 * Map rendering settings, each read through its own getter.
 */
public interface RenderConfig {
    ColorTransformationMode getColorTransformationMode();
    LightsMode getLightsMode();
    LayerSettings getLayerSettings();
    PathNetwork2 getTileSource();
    MapRenderOptions getRenderOptions();
}
