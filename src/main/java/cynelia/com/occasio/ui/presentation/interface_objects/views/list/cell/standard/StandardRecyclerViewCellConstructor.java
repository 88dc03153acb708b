/*
 * Maps the definition type "standard_table_cell" to standard cell properties; their initView
 * creates the view later.
 */
package cynelia.com.occasio.ui.presentation.interface_objects.views.list.cell.standard;

import cynelia.com.occasio.ui.ObjectConstructor;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.object_definitions.ViewObjectDefinition;
import cynelia.com.occasio.variables_scope.VariableScope;

public class StandardRecyclerViewCellConstructor implements ObjectConstructor.Definition<StandardRecyclerViewCellProperties> {
	public static final String TYPE = "standard_table_cell";

	@Override
	public StandardRecyclerViewCellProperties init(ViewObjectDefinition objectGel, VariableScope scope,
			ViewContext parentViewContext) {
		// Each call returns a new properties object for the given definition and scope.
		return new StandardRecyclerViewCellProperties(objectGel, scope, parentViewContext);
	}

}
