/* Stand-in for DBFlow's BaseModel: saves and deletes a model through the ModelAdapter registered for its class. */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

@SuppressWarnings({"unchecked", "rawtypes"})
public class BaseModel {

    public void save() {
        ((ModelAdapter) FlowManager.getModelAdapter(getClass())).save(this);
    }

    public void delete() {
        ((ModelAdapter) FlowManager.getModelAdapter(getClass())).delete(this);
    }
}
