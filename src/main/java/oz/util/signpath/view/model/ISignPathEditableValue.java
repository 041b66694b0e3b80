package oz.util.signpath.view.model;

import oz.util.signpath.OZSignPath;

/**
 * A sign path value that is edited on a working copy and takes it over on commit().
 */
public interface ISignPathEditableValue extends ISignPathValue {
    void commit();

    OZSignPath createEditableSignPath(float boxWidthPerHeight);

    OZSignPath getEditableSignPath();
}
