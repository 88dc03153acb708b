package cynelia.com.occasio.ui;

import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.ui.presentation.interface_objects.IObjectProperties;
import cynelia.com.occasio.variables_scope.VariableScope;

public interface ObjectConstructor$IDefined {
        /**
         * Like Definition, but for objects that already carry their definition.
         */
        IObjectProperties init(VariableScope variableScope, ViewContext viewContext);
    }
