/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.core.bindings;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.databinding.observable.value.IObservableValue;

/**
 * A target (widget) and a model observable value with optional converters. A missing converter
 * leaves the default conversion of the data binding context.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ValueBindingDefinition {

	private final IObservableValue target;
	private final IObservableValue model;
	private final IConverter targetToModel;
	private final IConverter modelToTarget;

	public ValueBindingDefinition(IObservableValue target, IObservableValue model) {
		this(target, model, null, null);
	}

	/** The converter goes from the model to the target. */
	public ValueBindingDefinition(IObservableValue target, IObservableValue model, IConverter modelToTarget) {
		this(target, model, null, modelToTarget);
	}

	public ValueBindingDefinition(IObservableValue target, IObservableValue model, IConverter targetToModel, IConverter modelToTarget) {
		this.target = target;
		this.model = model;
		this.targetToModel = targetToModel;
		this.modelToTarget = modelToTarget;
	}

	/** Binds target and model in the context. */
	public Binding bind(DataBindingContext context) {
		final UpdateValueStrategy toModel = new UpdateValueStrategy();
		if (targetToModel != null) toModel.setConverter(targetToModel);
		final UpdateValueStrategy toTarget = new UpdateValueStrategy();
		if (modelToTarget != null) toTarget.setConverter(modelToTarget);
		return context.bindValue(target, model, toModel, toTarget);
	}

}
