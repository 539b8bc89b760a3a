/*
 * Registers the app package's binding mapper, so layout lookups reach its binding classes.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new app.gallelio.coach.DataBinderMapperImpl());
  }
}
