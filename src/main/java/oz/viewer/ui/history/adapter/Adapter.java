package oz.viewer.ui.history.adapter;

public class Adapter {
}
