/*
 * Creates ModelBase instances by class and passes an Application to the constructor of
 * AppModelBase subclasses. The application comes from the stored field when set, otherwise from
 * the extras under APPLICATION_KEY. Classes that are not AppModelBase go to LockUtil.createModel.
 */
package unnamed;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;

public final class AndroidViewModelFactory extends WorkerParams {

    public static final WorkerParams APPLICATION_KEY;
    public static AndroidViewModelFactory instance;
    public final Application application;

    static {
        APPLICATION_KEY = new WorkerParams((byte) 8);
    }

    public AndroidViewModelFactory(Application application) {
        super((byte) 9);
        this.application = application;
    }

    @Override
    public final ModelBase create(Class cls) {
        Application application = this.application;
        // Without a stored application, the one-argument form has no Application to supply, so
        // callers must use the extras form instead.
        if (application != null) {
            return createWithApplication(cls, application);
        }
        throw new UnsupportedOperationException("AndroidViewModelFactory constructed with empty constructor works only with " +
                "create(modelClass: Class<T>, extras: CreationExtras).");
    }

    @Override
    public final ModelBase create(Class cls, ModelExtras extras) {
        // A factory built with an application ignores the extras and takes the one-argument path.
        if (this.application != null) {
            return create(cls);
        }
        WorkerParams key = APPLICATION_KEY;
        Application application = (Application) extras.values.get(key);
        if (application != null) {
            return createWithApplication(cls, application);
        }
        // An AppModelBase subclass needs an Application, so missing extras are reported here; if
        // fail returns normally, null is returned.
        if (AppModelBase.class.isAssignableFrom(cls)) {
            PreconditionUtils.fail("CreationExtras must have an application by `APPLICATION_KEY`");

            return null;
        }
        return LockUtil.createModel(cls);
    }

    public final ModelBase createWithApplication(Class cls, Application application) {
        if (AppModelBase.class.isAssignableFrom(cls)) {
            ModelBase viewModel;
            try {
                // Needs a public constructor taking exactly one Application; each reflective
                // failure is reported with the class and its cause.
                viewModel = (ModelBase) cls.getConstructor(Application.class).newInstance(application);
            } catch (NoSuchMethodException e) {
                PreconditionUtils.failWithCause("Cannot create an instance of ", cls, e);
                return null;
            } catch (IllegalAccessException e) {
                PreconditionUtils.failWithCause("Cannot create an instance of ", cls, e);
                return null;
            } catch (InstantiationException e) {
                PreconditionUtils.failWithCause("Cannot create an instance of ", cls, e);
                return null;
            } catch (InvocationTargetException e) {
                PreconditionUtils.failWithCause("Cannot create an instance of ", cls, e);
                return null;
            }
            viewModel.getClass();
            return viewModel;
        }
        return LockUtil.createModel(cls);
    }
}
