/*
 * Maps the definition type "custom_table_cell" to custom cell properties; init builds only the
 * properties, and their initView creates the view later.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.list.cell.custom;

import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class CustomRecyclerViewCellConstructor implements ObjectConstructor.Definition<CustomRecyclerViewCellProperties> {
	public static final String TYPE = "custom_table_cell";

	@Override
	public CustomRecyclerViewCellProperties init(ViewObjectDefinition objectGel, VariableScope scope,
			ViewContext parentViewContext) {
		// Each call returns a new properties object for the given definition and scope.
		return new CustomRecyclerViewCellProperties(objectGel, scope, parentViewContext);
	}

}
