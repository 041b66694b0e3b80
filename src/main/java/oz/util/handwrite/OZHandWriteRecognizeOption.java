/*
 * Holds the settings for one recognition request around a primary model. The constructor defaults
 * both result limits to 10, leaves out the sub-model and the preceding text, and sets the writing
 * area to zero.
 */
package oz.util.handwrite;

public class OZHandWriteRecognizeOption {

	public IOZHandWriteModel model;
	
	public String preContextText;
	public int maxResultCount;
	public IOZHandWriteModel subModel;
	public boolean useSubModel;
	public int maxSubResultCount;

	public double writingAreaWidth;
	public double writingAreaHeight;

	public OZHandWriteRecognizeOption(IOZHandWriteModel model) {
		this.model = model;
		this.preContextText = null;
		this.maxResultCount = 10;
		this.subModel = null;
		this.useSubModel = false;
		this.maxSubResultCount = 10;
		this.writingAreaWidth = 0;
		this.writingAreaHeight = 0;
	}
}
