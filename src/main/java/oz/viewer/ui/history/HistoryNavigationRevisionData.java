package oz.viewer.ui.history;

public class HistoryNavigationRevisionData {
}
