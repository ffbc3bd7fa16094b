package unnamed;

public class SizeState {
    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setDepth(int depth) {
        this.depth = depth;
    }

  private int width;
  private int height;
  private int depth;
}
