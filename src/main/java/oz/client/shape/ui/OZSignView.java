package oz.client.shape.ui;

public class OZSignView {
}
