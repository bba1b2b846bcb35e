/*
 * Continuation base with a byte kind that also serves as its reported size. When no completion is
 * set, toString renders through LambdaStrings.
 */
package unnamed;

public abstract class KindedBase extends ContinuationBase implements SizedItem
{
	public final byte kind;

	public KindedBase(int kind, Completion completion)
	{
		super(completion);

		this.kind = (byte) kind;
	}

	@Override
	public final int getSize()
	{
		return this.kind;
	}

	@Override
	public final String toString()
	{
		Object completion = this.completion;
		if (completion == null)
		{
			LambdaRenderer.INSTANCE.getClass();
			return LambdaStrings.render(this);
		}
		return super.toString();
	}
}
