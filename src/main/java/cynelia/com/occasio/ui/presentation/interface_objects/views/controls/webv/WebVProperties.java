/*
 * Reads a web view's settings from its view definition into typed properties and works out the
 * address the view should load. The "type" property picks the source: a direct url, or a website
 * combined with an optional path. Any other type resolves to no address. The current-page property
 * is filled once at construction with the address resolved against the default updatables, and
 * initBaseView hands this object to a new WebV.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.controls.webv;

import cynelia.com.occasio.io.property.DynamicProperty;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.io.types.data.individual.Text;
import cynelia.com.occasio.io.types.data.individual.Url;
import cynelia.com.occasio.io.types.data.individual.Website;
import cynelia.com.occasio.io.types.data.ui.SourceType;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.base_views.BaseViewProperties;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.variables_scope.VariableScope;

class WebVProperties extends BaseViewProperties<WebV> {

    /**
     * Declared as a raw Property; getUrl casts its value to SourceType before switching on it.
     */
    private final Property mType;
    final Property<Url> mUrl;
    private final Property mWebsite;
    private final Property mPath;
    final Property<Bool> mAllowsNavigation;
    final Property<Bool> mShowsNavigationControls;
    final Property<Bool> mShowsProgressIndicator;
    final Property<Bool> mShowsBrowserControl;
    final Property<Text> mConnectionAlertTitle;
    final Property<Text> mConnectionAlertMessage;
    final DynamicProperty mCurrentPage;

    public WebVProperties(ViewObjectDefinition objectDefinition, VariableScope parentScope, ViewContext viewContext) {
        super(objectDefinition, parentScope, viewContext);

        // Each property is read from the definition's property map under the key shown, parsed by
        // the given creator and resolved with parentScope.
        mType = new Property(SourceType.CREATOR, objectDefinition.getProperties(), "type", parentScope);
        mUrl = new Property(Url.CREATOR, objectDefinition.getProperties(), "url", parentScope);
        mWebsite = new Property(Website.CREATOR, objectDefinition.getProperties(), "website", parentScope);
        mPath = new Property(Text.CREATOR, objectDefinition.getProperties(), "path", parentScope);
        mAllowsNavigation = new Property(Bool.CREATOR, objectDefinition.getProperties(), "allows_navigation", parentScope);
        mShowsNavigationControls = new Property(Bool.CREATOR, objectDefinition.getProperties(), "shows_navigation_controls", parentScope);
        mShowsProgressIndicator = new Property(Bool.CREATOR, objectDefinition.getProperties(), "shows_progress_indicator", parentScope);
        mShowsBrowserControl = new Property(Bool.CREATOR, objectDefinition.getProperties(), "shows_browser_control", parentScope);
        mConnectionAlertTitle = new Property(Text.CREATOR, objectDefinition.getProperties(), "connection_alert_title", parentScope);
        mConnectionAlertMessage = new Property(Text.CREATOR, objectDefinition.getProperties(), "connection_alert_message", parentScope);

        // This must follow the property assignments above, because getUrl reads mType, mUrl,
        // mWebsite and mPath and would meet null fields if called earlier. The page value is
        // computed once here, so this line alone does not follow later changes to the source
        // properties.
        mCurrentPage = new DynamicProperty("CurrentUrl", new Text( getUrl(DefaultUpdatables.DEFAULT) ));

        register(mType, mUrl, mWebsite);
    }

    /**
     * The caller's updatables is passed to every property read and to Website.getUrl. For example,
     * with type Website and path "about" the result is website.getUrl("about", updatables). With
     * no path it is getUrl(null, updatables). With type Url but no url set, or a Website type with
     * no website, it is null.
     */
    public String getUrl(final IUpdatables updatables)
    {
        final SourceType type = (SourceType) mType.getOptionalValue(updatables);
        switch (type)
        {
            // The url value is read twice, once for the null check and once to unwrap its string.
            case Url: return mUrl.getOptionalValue(updatables) != null ? ((Url) mUrl.getOptionalValue(updatables)).getValue() : null;
            case Website:
                if( mWebsite.getOptionalValue(updatables) != null )
                {
                    return mPath.getOptionalValue(updatables) != null
                            ? ((Website) mWebsite.getOptionalValue(updatables)).getUrl(((Text) mPath.getOptionalValue(updatables)).getValue(), updatables)
                            : ((Website) mWebsite.getOptionalValue(updatables)).getUrl(null, updatables);
                } else
                {
                    return null;
                }
            // Any source type other than Url or Website yields null.
            default:
                return null;
        }
    }

    /**
     * The WebV receives this object, so the view reads its settings from these properties.
     */
    @Override
    public WebV initBaseView(final Parent parent) {
        return new WebV(parent, this);
    }
}
