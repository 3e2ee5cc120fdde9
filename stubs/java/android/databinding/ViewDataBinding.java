package android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for ViewDataBinding of the data binding runtime (com.android.databinding:library),
 * written from the generated bindings in com.melroria.family.databinding: it finds a layout's
 * views for a binding (mapBindings), records the binding on its root view and runs the binding's
 * pending work on the root's next frame.
 */
public abstract class ViewDataBinding {

    /**
     * Views inside included layouts. No binding here includes a layout (every sIncludes is null),
     * so it carries nothing.
     */
    protected static class IncludedLayouts {
    }

    private final View mRoot;

    private boolean mPendingRebind;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            if (hasPendingBindings()) {
                executeBindings();
            }
        }
    };

    /**
     * bindingComponent and localFieldCount serve bound expressions and observed fields; the
     * layouts here have neither.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract void executeBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** The outermost view of the bound layout. */
    public View getRoot() {
        return mRoot;
    }

    /** Marks the root view as bound by this binding. */
    protected void setRootTag(View view) {
        view.setTag(this);
    }

    /**
     * Runs executeBindings once on the root's thread; a root not attached yet runs it when it is
     * attached.
     */
    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        mRoot.post(mRebindRunnable);
    }

    /**
     * Walks the view tree under root and returns its bound views by slot: slot N holds the root
     * when its tag is "layout/<name>_N", and each view whose id viewsWithIds maps to a slot. The
     * first view found for a slot keeps it.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        int index = -1;
        if (isRoot && tag instanceof String && ((String) tag).startsWith("layout/")) {
            String layoutTag = (String) tag;
            index = Integer.parseInt(layoutTag.substring(layoutTag.lastIndexOf('_') + 1));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }
}
