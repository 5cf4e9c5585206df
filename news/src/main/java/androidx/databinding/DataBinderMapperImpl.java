package androidx.databinding;

/**
 * The collector the data binding compiler generates for an app: DataBindingUtil reaches the
 * app's bindings (and, through them, the library's) through it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Without this mapper, DataBindingUtil finds no binding for the layouts it covers.
    addMapper(new com.qualara.android.e.DataBinderMapperImpl());
  }
}
