package app.gallelio.coach;

/**
 * Empty class that makes the data binding annotation processor generate the mapper artifacts.
 */
public class DataBindingTriggerClass {}
