/*
 * Base adapter that holds one repository Cursor over every row of a model class and turns the row
 * at a position into a model when asked. The item count follows the cursor and is zero until
 * loadModels runs.
 */
package com.fenlavo.instareposter.view.adapter;

import android.database.Cursor;

import com.fenlavo.instareposter.model.BaseModel;
import com.fenlavo.instareposter.service.AppServices;
import com.fenlavo.view.holder.BaseViewHolder;
import com.sdk.view.adapter.ClickableAdapter;

public abstract class ModelCursorAdapter<T extends BaseViewHolder, M extends BaseModel> extends ClickableAdapter<T> {

    protected Class<M> modelClass;
    protected Cursor cursor;

    @Override
    public int getItemCount() {
        return cursor != null ? cursor.getCount() : 0;
    }

    public M getModel(int pos) {
        // This moves the one shared cursor, so getModel needs loadModels to have run first.
        cursor.moveToPosition(pos);
        return AppServices.getInstance().mediaRepository.toModel(cursor, modelClass);
    }

    public void loadModels(Class<M> modelClass) {
        this.modelClass = modelClass;
        // The previous cursor is closed before it is replaced, so it is not left open.
        if (cursor != null) {
            cursor.close();
        }
        this.cursor = AppServices.getInstance().mediaRepository.queryAll(this.modelClass);
    }

}
