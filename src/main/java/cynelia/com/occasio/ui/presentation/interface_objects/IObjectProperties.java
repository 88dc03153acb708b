/*
 * Holds the state one interface object takes from its definition (id, name, action lists,
 * bindings, visibility and forward events), and finds and runs the actions tied to an event. The
 * constructor registers the visible property and the definition's variable properties with the
 * ObjectInstance base. A non-empty name is also published in the variable scope as a reference to
 * this instance. findEnabledActions gathers candidates from the definition, the storyboard and,
 * for forwarded events, the template parent, then filters them. The performAction overloads wrap
 * that lookup in an UpdateBatcher task, build one ActionContext and run every action found.
 */
package cynelia.com.occasio.ui.presentation.interface_objects;

import objects.ObjectInstance;

import android.text.TextUtils;
import android.util.SparseArray;

import actioncontext.ActionContext;
import cynelia.com.occasio.actions.ActionConstructor;
import cynelia.com.occasio.actions.ActionListener;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.io.types.Type;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.logging.Logger;
import cynelia.com.occasio.storyboard.StoryboardInterface;
import cynelia.com.occasio.ui.presentation.ObjectDefinition;
import cynelia.com.occasio.ui.presentation.ObjectReference;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.update_notifications.UpdateBatcher;
import cynelia.com.occasio.variables_scope.VariableScope;
import events.ForwardEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class IObjectProperties<O extends IObject> extends ObjectInstance {
	
	private static final String VISIBLE = "visible";
	/**
	 * -1 means no template parent; forwarded events cannot resolve until setTemplateParentId
	 * stores a real id.
	 */
	private int templateParentId = -1;

	/**
	 * Creates the interface object for these properties under the given parent; ObjectListFactory
	 * passes null as the second argument.
	 */
	public abstract O init(Parent parent, IObjectProperties object);
	protected final int mId;
	public final String mName;
	/**
	 * Event name to the definition's own actions for that event.
	 */
	protected final Map<String, List<ActionConstructor>> mActions;
	/**
	 * Event name to bindings; performAction reads only the keys, which choose the parameters
	 * copied into the action scope.
	 */
	protected final Map<String, Map<String, String>> mActionBindings;
	protected final Property mVisible;
	protected final VariableScope mVariableScope;
	protected final Map<String, ForwardEvent> forwardEvents;
	protected final ViewContext viewContext;

	public IObjectProperties(ObjectDefinition objectDefinition, final VariableScope variableScope, final ViewContext viewContext) {
		
		this.mId = objectDefinition.getId();

		this.mName = objectDefinition.getName();

		this.mActions = objectDefinition.actions();
		this.mActionBindings = objectDefinition.actionBindings();
		
		// A Bool-typed property named "visible", built from the definition's value and evaluated
		// against the same variable scope.
		this.mVisible = new Property<Bool>(Bool.CREATOR, VISIBLE, objectDefinition.getVisible(), variableScope);

		this.mVariableScope = variableScope;
		
		this.forwardEvents = objectDefinition.getForwardEvents();

		this.viewContext = viewContext;

		register(mVisible);
		register(objectDefinition.getVariableProperties());

		// TextUtils.isEmpty is also true for null, so an unnamed object is never published in the
		// scope.
		if(!TextUtils.isEmpty(mName)){
			getVariableScope().setVariableValueForName(mName, new ObjectReference(this));
		}

	}

	public final int getId(){
		return mId;
	}

	public VariableScope getVariableScope(){
		return mVariableScope;
	}

	public void setTemplateParentId(int templateParentId){
		this.templateParentId = templateParentId;
	}

	public int getTemplateParentId() {
		return templateParentId;
	}

	/**
	 * Passes an empty parameter map, so every bound key resolves to null.
	 */
	public boolean performAction(IObject<?> Object, String event){
		return performAction(Object, event, new HashMap<>());
	}

	public void setVariable(String key, Type.Any value){
		getVariableScope().setVariableValueForName(key, value);
	}

	/**
	 * Pairs an action with the scope its isEnabled check runs in: the object's scope for its own
	 * and storyboard actions, and the view context's action scope for template actions.
	 */
	private class ActionConstructorWithScope {

		ActionConstructor actionConstructor;
		VariableScope variableScope;

		public ActionConstructorWithScope(ActionConstructor actionConstructor, VariableScope variableScope){
			this.actionConstructor = actionConstructor;
			this.variableScope = variableScope;
		}

	}

	/**
	 * True when at least one action for the event is enabled; with a null storyboardInterface only
	 * the object's own and template-free actions count.
	 */
	public boolean canPerformAction(StoryboardInterface storyboardInterface, String event){

		List<ActionConstructor> actions = findEnabledActions(storyboardInterface, event);

		return actions != null && actions.size() > 0;

	}

	/**
	 * Candidates are collected in a fixed order (definition, storyboard, template) and that order
	 * is kept in the result. Duplicates are not removed. The result is never null but may be
	 * empty.
	 */
	public List<ActionConstructor> findEnabledActions(StoryboardInterface storyboardInterface, String event){

		List<ActionConstructorWithScope> possibleActions = new ArrayList<>();
		VariableScope variableScope = getVariableScope();

		// find all possible actions
		List<ActionConstructor> basicActions = mActions.get(event);
		if(basicActions != null){
			for(ActionConstructor actionConstructor : basicActions){
				possibleActions.add(new ActionConstructorWithScope(actionConstructor, variableScope));
			}
		}

		if(storyboardInterface != null){
			// Storyboard actions are keyed by this object's id, so two objects with different ids
			// get separate extra actions.
			Map<String, List<ActionConstructor>> actions = storyboardInterface.getObjectActions(mId);
			if(actions != null) {
				List<ActionConstructor> moreActions = actions.get(event);
				if(moreActions != null){
					for(ActionConstructor actionConstructor : moreActions){
						possibleActions.add(new ActionConstructorWithScope(actionConstructor, variableScope));
					}
				}
			}
		}

		// and the template ones
		VariableScope templateScope = viewContext.getActionVariableScope();
		// A forwarded event is resolved through the template parent: the forward event's id
		// indexes that parent's event table. For example, a forward event with id 3 reads
		// getTemplateEvents(templateParentId).get(3).
		if(forwardEvents != null) {
			ForwardEvent forwardEvent = forwardEvents.get(event);
			if (forwardEvent != null) {
				if (templateParentId != -1) {
					// Reached only when the event is forwarded and a template parent is set; a
					// null storyboardInterface here skips the template actions.
					SparseArray<List<ActionConstructor>> events = storyboardInterface == null ? null : storyboardInterface.getTemplateEvents(templateParentId);
					if (events != null) {
						List<ActionConstructor> actions = events.get(forwardEvent.getId());
						if (actions != null) {
							for (ActionConstructor actionConstructor : actions) {
								possibleActions.add(new ActionConstructorWithScope(actionConstructor, templateScope));
							}
						}
					}
				} else {
					Logger.logError("Forward events defined but template parent object id is -1 for view object id: " + getId());
				}
			}
		}

		// now check that they can be performed in the scope they are run in
		List<ActionConstructor> finalActions = new ArrayList<>();
		// Each candidate is checked in its own paired scope, not in one shared scope.
		for(ActionConstructorWithScope action : possibleActions){
			if(action.actionConstructor.isEnabled(action.variableScope)){
				finalActions.add(action.actionConstructor);
			}
		}

		// return the finals actions
		return finalActions;

	}

	/**
	 * Same flow as the parameter overload, but each action is run with the listener.
	 */
	public boolean performAction(final IObject<?> Object, final String event, final ActionListener listener){

		return (boolean) UpdateBatcher.getInstance().execute(new UpdateBatcher.BatchedTask() {
			@Override
			public Boolean run() {

				Map<String, Type.Any<?>> parameters = new HashMap<>();

				boolean actionsPerformed = false;

				// Looks actions up through the storyboard of the object passed in, not through
				// this instance.
				final List<ActionConstructor> actions = findEnabledActions(Object.getStoryboardInterface(), event);

				if(actions == null || (actions.size() == 0)){
					return false;
				}

				Map<String, String> actionBindings = mActionBindings.get(event);

				Map<String, Type.Any<?>> mappedBindings = new HashMap<>();
				if(actionBindings != null){
					for(String key : actionBindings.keySet()){
						mappedBindings.put(key, parameters.get(key));
					}
				}

				// Actions run against the view context's action scope when one exists, otherwise
				// this object's scope, together with the bound values.
				ActionContext actionContext = new ActionContext(Object, new VariableScope(viewContext.getActionVariableScope() == null ? getVariableScope() : viewContext.getActionVariableScope(), mappedBindings));

				for(ActionConstructor actionConstructor : actions){

					actionConstructor.runWithListener(actionContext, false, listener);

					// The list is non-empty at this point, so the loop runs at least once and the
					// method returns true.
					actionsPerformed = true;

				}

				return actionsPerformed;
			}
		});
	}

	/**
	 * Only keys named in the event's bindings are copied from parameters. For example, bindings
	 * with key "item" and parameters {"item": x, "other": y} give {"item": x}, and "other" is
	 * dropped. A bound key that is absent from parameters maps to null.
	 */
	public boolean performAction(final IObject Object, final String event, final Map<String, Type.Any<?>> parameters){

		return (boolean) UpdateBatcher.getInstance().execute(new UpdateBatcher.BatchedTask() {
			@Override
			public Boolean run() {

				boolean actionsPerformed = false;

				final List<ActionConstructor> actions = findEnabledActions(Object.getStoryboardInterface(), event);

				if(actions == null || (actions.size() == 0)){
					return false;
				}

				Map<String, String> actionBindings = mActionBindings.get(event);

				Map<String, Type.Any<?>> mappedBindings = new HashMap<>();
				if(actionBindings != null){
					for(String key : actionBindings.keySet()){
						mappedBindings.put(key, parameters.get(key));
					}
				}

				ActionContext actionContext = new ActionContext(Object, new VariableScope(viewContext.getActionVariableScope() == null ? getVariableScope() : viewContext.getActionVariableScope(), mappedBindings));

				for(ActionConstructor actionConstructor : actions){

					// All actions share one ActionContext, so they see the same scope and bound
					// values.
					actionConstructor.run(actionContext, false);

					actionsPerformed = true;

				}

				return actionsPerformed;
			}
		});

	}

	public Property getVisible() {
		return mVisible;
	}

}
